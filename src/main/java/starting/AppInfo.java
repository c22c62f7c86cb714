package starting;

/*
 * This is model class for an app entry: icon, name, link, image and an extra value
 */
public class AppInfo {
	/**
	 * All fields are plain strings. The adapters parse link as a Uri and pass icon or image to
	 * Glide.
	 */
	String icon;
	String name;
	String link;
	String image;
	String extra;

	/*
	 * This is setter getter methods to set or get values
	 */

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setExtra(String param) {
		this.extra = param;
	}

}
