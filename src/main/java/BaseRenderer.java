/**
 * Abstract base for renderers; it adds nothing beyond BaseObject.
 */
public abstract class BaseRenderer extends BaseObject {

}
