// Stand-in for the host: SysML ConstraintBlock stereotype application.
package net.astah.sysml15.sysml.constraintblocks;

import net.astah.sysml15.sysml.blocks.Block;

public interface ConstraintBlock extends Block {
}
