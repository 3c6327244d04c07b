/**
 * A loaded resource: the object it holds (a Figure, an ActionTable, a Texture) and its parts.
 */
public final class Resource {
	private Object content;
	private Resource[] parts;

	public Resource(Object content, Resource[] parts) {
		this.content = content;
		this.parts = parts;
	}

	public final Object getContent() {
		return content;
	}

	public final Resource get(int index) {
		return parts[index];
	}
}
