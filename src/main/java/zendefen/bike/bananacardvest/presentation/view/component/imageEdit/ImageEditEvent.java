package zendefen.bike.bananacardvest.presentation.view.component.imageEdit;

/**
 * Posted on the EventBus once the image editor has written the edited photo.
 */
public class ImageEditEvent {
    /** The path of the saved photo. */
    public final String result;

    public ImageEditEvent(String result) {
        this.result = result;
    }
}
