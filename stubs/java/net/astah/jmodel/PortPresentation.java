// Stand-in for the host: port presentation.
package net.astah.jmodel;

public interface PortPresentation extends RectPresentation {}
