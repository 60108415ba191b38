package androidx.databinding;

/**
 * Merged mapper of the app: its own layouts, then through collectDependencies the base adapters.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new in.org.miberio.samvaad.DataBinderMapperImpl());
  }
}
