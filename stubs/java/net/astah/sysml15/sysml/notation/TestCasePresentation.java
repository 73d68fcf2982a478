// Stand-in for the host: SysML test case presentation.
package net.astah.sysml15.sysml.notation;

public interface TestCasePresentation extends net.astah.jmodel.ClassifierPresentation {}
