package camera;

public final class ServerEntry {

	public String fallbackUrl;
	public boolean tiltSupported;
	public boolean panSupported;
	public boolean zoomSupported;
	public boolean resizeSupported;
	public boolean mjpeg;
	private int serverId;
	private String name;
	private String patternA;
	private String patternB;
	private String patternC;
	private String patternD;
	private String patternE;
	private String patternF;
	private String patternG;
	private String patternH;
	private String patternI;
	private String patternJ;
	
	public ServerEntry(int id, String name, String urlA, String urlB, String urlC, String urlD, String urlE, String urlF, String urlG, String urlH, String urlI, String urlJ, String urlK, boolean mjpeg) {
		this.serverId = id;
		this.name = name;
		this.patternA = urlA;
		this.patternB = urlB;
		this.patternC = urlC;
		this.patternD = urlD;
		this.patternE = urlE;
		this.patternF = urlF;
		this.patternG = urlG;
		this.patternH = urlH;
		this.patternI = urlI;
		this.patternJ = urlJ;
		this.fallbackUrl = urlK;
		this.mjpeg = mjpeg;
		this.resizeSupported = true;
		this.zoomSupported = true;
		this.panSupported = true;
		this.tiltSupported = true;
	}
	
	public final int getId() {
		return serverId;
	}
	
	public final String getName() {
		return name;
	}
	
	public final String buildUrl(byte command, String value, int v1, int v2) {
		// Commands 1 to 6 select templates E to J, and 7 selects fallbackUrl. Any other command
		// yields null.
		switch(command) {
			case 1: return fillTemplate(patternE, value, v1, v2);
			case 2: return fillTemplate(patternF, value, v1, v2);
			case 3: return fillTemplate(patternG, value, v1, v2);
			case 4: return fillTemplate(patternH, value, v1, v2);
			case 5: return fillTemplate(patternI, value, v1, v2);
			case 6: return fillTemplate(patternJ, value, v1, v2);
			case 7: return fillTemplate(fallbackUrl, value, v1, v2);
			default: return null;
		}
	}
	
	public final String resolveUrl(boolean large, String value, String port) {
		// Large images use A, or C when the port streams MJPEG. Small ones use B, or D when it
		// streams.
		if(large) {
			if(isMjpeg(port)) return fillTemplate(patternC, value, 0, 0);
			else return fillTemplate(patternA, value, 0, 0);
		}
		else {
			if(isMjpeg(port)) return fillTemplate(patternD, value, 0, 0);
			else return fillTemplate(patternB, value, 0, 0);
		}
	}
	
	// template engine
	private static String fillTemplate(String template, String value, int v1, int v2) {
		// "dummy" becomes the current time, "<<" becomes v1 and ">>" becomes v2. A trimmed value
		// of "0" or "" counts as absent.
		value = value.trim();
		template = Cepvizyon.replaceAll(template, "dummy", ""+Cepvizyon.now());
		template = Cepvizyon.replaceAll(template, "<<", ""+v1);
		template = Cepvizyon.replaceAll(template, ">>", ""+v2);
		if(value.compareTo("0") != 0 && value.compareTo("") != 0) 
			template = Cepvizyon.replaceAll(template, "#", value);
		else {
			// This must run before the bare "#" removal, or "camera=&" would be left behind. With
			// "a?camera=#&x=<<", an empty value and v1=3, the result is "a?x=3".
			template = Cepvizyon.replaceAll(template, "camera=#&", "");
			template = Cepvizyon.replaceAll(template, "#", "");
		}
		return template;
	}
	
	public final boolean isAllowedPort(String port) {
		// False only when the brand streams MJPEG, both flags are on, and the port is neither "80"
		// nor "8080".
		if (mjpeg && FeatureFlags.isPrimaryEnabled() && FeatureFlags.isSecondaryEnabled() && 
		  port.compareTo("80") != 0 && port.compareTo("8080") != 0) {
                return false;
		}
		return true;
	}
	
	public final boolean isMjpeg(String port) {
		// A brand without MJPEG never streams. Flag A streams on every port. Flag B streams on
		// every port except "80" and "8080".
		if(!mjpeg) return false;
		else if (FeatureFlags.isPrimaryEnabled()) return true;
		else if (FeatureFlags.isSecondaryEnabled() && port.compareTo("80") != 0 && port.compareTo("8080") != 0) 
			return true;
		return false;
	}
}
