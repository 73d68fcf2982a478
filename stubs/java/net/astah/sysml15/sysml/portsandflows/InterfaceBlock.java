// Stand-in for the host: SysML InterfaceBlock stereotype application.
package net.astah.sysml15.sysml.portsandflows;

import net.astah.sysml15.sysml.blocks.Block;

public interface InterfaceBlock extends Block {
}
