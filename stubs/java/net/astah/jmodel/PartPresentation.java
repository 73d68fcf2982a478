// Stand-in for the host: part presentation.
package net.astah.jmodel;

public interface PartPresentation extends RectPresentation, PresentationContainer {}
