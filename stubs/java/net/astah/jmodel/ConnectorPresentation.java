// Stand-in for the host: connector presentation.
package net.astah.jmodel;

public interface ConnectorPresentation extends JomtPresentation {
	JomtPresentation La();
	JomtPresentation Lb();
	void setEnds(JomtPresentation a, JomtPresentation b);
}
