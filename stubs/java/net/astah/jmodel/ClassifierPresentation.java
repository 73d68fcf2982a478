// Stand-in for the host: classifier presentation.
package net.astah.jmodel;

public interface ClassifierPresentation extends RectPresentation {
	boolean LG();
	boolean LH();
	void setAttributesVisible(boolean visible);
	void setOperationsVisible(boolean visible);
	void setStereotypeVisible(boolean visible);
}
