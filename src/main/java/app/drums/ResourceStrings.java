/*
 * Loads the screens' labels and messages once, when the class is first initialized. Each string:
 * key is resolved through GameApp.instance.platform.files and read as a string. GameApp.instance
 * must be set before any field is touched, because the static block runs on first access. After
 * that the fields act as shared constants: errorLabel prefixes BaseDrumScreen.showMessage, for
 * example, and loadedMessage prefixes MessageHandler's toast.
 */
package app.drums;

import java.io.IOException;

import app.render2.GameApp;

import app.core.SourceResolver;

public class ResourceStrings {
    public static final String deleteLabel;
    public static final String cannotDeleteFileMessage;
    public static final String deletedMessage;
    public static final String renameLabel;
    public static final String renameCaption;
    public static final String alreadyExistsMessage;
    public static final String openLabel;
    public static final String noLabel;
    public static final String cancelLabel;
    public static final String openFileQuestion;
    public static final String deleteFileQuestion;
    public static final String internalLabel;
    public static final String externalLabel;
    public static final String tracksLabel;
    public static final String rhythmPatternsLabel;
    public static final String fileLabel;
    public static final String savedToMessage;
    public static final String recordPrefix;
    public static final String pressTwiceMessage;
    public static final String loadedMessage;
    public static final String cantOpenFileMessage;
    public static final String errorLabel;
    public static final String rateAppMessage;
    public static final String askLaterLabel;
    public static final String rateNowLabel;
    public static final String neverAskAgainLabel;

    /**
     * Nothing to construct: all the text lives in static fields filled by the static block below.
     */
    public ResourceStrings() {
    }

    static {
        try {
            // Each field is filled by resolving its key and calling readString in turn; if one key
            // fails to read, every key after it stays unloaded.
            SourceResolver resolver = GameApp.instance.platform.files;
            deleteLabel = resolver.resolve("string:delete").readString();
            cannotDeleteFileMessage = resolver.resolve("string:can_not_delete_file").readString();
            deletedMessage = resolver.resolve("string:deleted").readString();
            renameLabel = resolver.resolve("string:rename").readString();
            renameCaption = resolver.resolve("string:rename_caption").readString();
            alreadyExistsMessage = resolver.resolve("string:already_exists").readString();
            openLabel = resolver.resolve("string:open").readString();
            noLabel = resolver.resolve("string:no").readString();
            cancelLabel = resolver.resolve("string:cancel").readString();
            openFileQuestion = resolver.resolve("string:open_file_quest").readString();
            deleteFileQuestion = resolver.resolve("string:delete_file_quest").readString();
            internalLabel = resolver.resolve("string:internal").readString();
            externalLabel = resolver.resolve("string:external").readString();
            tracksLabel = resolver.resolve("string:tracks").readString();
            rhythmPatternsLabel = resolver.resolve("string:rhythm_patterns").readString();
            fileLabel = resolver.resolve("string:file").readString();
            savedToMessage = resolver.resolve("string:saved_to").readString();
            recordPrefix = resolver.resolve("string:record_").readString();
            pressTwiceMessage = resolver.resolve("string:press_twice").readString();
            resolver.resolve("string:record_incompatible").readString();
            // loadedMessage and cantOpenFileMessage are followed by the quoted file name in
            // MessageHandler's toasts for message 1002.
            loadedMessage = resolver.resolve("string:loaded").readString();
            cantOpenFileMessage = resolver.resolve("string:cant_open_file").readString();
            // errorLabel is joined to the given text with a space in BaseDrumScreen.showMessage.
            errorLabel = resolver.resolve("string:error").readString();
            rateAppMessage = resolver.resolve("string:rate_our_application").readString();
            askLaterLabel = resolver.resolve("string:ask_later").readString();
            rateNowLabel = resolver.resolve("string:rate_now").readString();
            neverAskAgainLabel = resolver.resolve("string:never_ask_again").readString();
        } catch (IOException e) {
            // Wrapping the IOException makes class initialization fail. The first access then
            // throws ExceptionInInitializerError, and any later access throws
            // NoClassDefFoundError.
            throw new RuntimeException(e);
        }
    }
}
