// Stand-in for the host: a project facet.
package net.astah.project;

public class Facet {}
