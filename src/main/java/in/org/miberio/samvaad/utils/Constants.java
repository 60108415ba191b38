/*
 * Holds JavaScript snippets and storage expressions run against the meeting page. The button
 * scripts find controls by a CSS class list and an index, so they depend on the page's markup:
 * index 0 and index 1 of the same list are different buttons.
 */
package in.org.miberio.samvaad.utils;

@SuppressWarnings("SpellCheckingInspection")
public interface Constants {

    String base64Data = "window.sessionStorage.mobileBase64";

    String TEL_PREFIX = "tel:";

    String startStopVideo = "javascript:document.getElementsByClassName('lg--Q7ufB buttonWrapper--x8uow button--qv0Xy')[0].click()";

    String leaveAudio = "javascript:document.getElementsByClassName('lg--Q7ufB buttonWrapper--x8uow button--295UAi')[1].click()";
    String startAudio = "javascript:document.getElementsByClassName('lg--Q7ufB buttonWrapper--x8uow button--295UAi')[0].click()";
    /**
     * Same script as startAudio: both click index 0 of the audio button list.
     */
    String unMute = "javascript:document.getElementsByClassName('lg--Q7ufB buttonWrapper--x8uow button--295UAi')[0].click()";
    String audioButtonText = "javascript:document.getElementsByClassName('lg--Q7ufB buttonWrapper--x8uow button--295UAi')[1].textContent";

    String videoButtonText = "javascript:document.getElementsByClassName('lg--Q7ufB buttonWrapper--x8uow button--qv0Xy')[0].textContent";

    String videoEnable = "window.localStorage.videoEnable";
    String audioEnable = "window.localStorage.audioEnable";
    String isListenOnly = "window.localStorage.isListenOnly";

    /**
     * After Java and then JavaScript unescape the quotes, the selector is [aria-label="Logout"].
     */
    String logoutPopup = "javascript:document.querySelector('[aria-label=\\\"Logout\\\"]').click()";
    /**
     * Counts the elements that carry the class show.
     */
    String howManyPopupShowing = "javascript:document.getElementsByClassName('show').length";

    /**
     * Calls the page's own makeCall function with the argument userLeftMeeting.
     */
    String userLeftMeeting = "javascript:makeCall('userLeftMeeting');";
}
