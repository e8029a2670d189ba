package vellerel;

/**
 * One RSF fact: its source contains its target.
 */
public class Fact {
	/**
	 * Both fields stay null until set.
	 */
	private String source;
	private String target;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
