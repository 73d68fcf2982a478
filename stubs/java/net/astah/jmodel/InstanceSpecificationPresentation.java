// Stand-in for the host: instance specification presentation.
package net.astah.jmodel;

public interface InstanceSpecificationPresentation extends ClassifierPresentation {}
