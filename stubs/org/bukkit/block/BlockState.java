// Stand-in for the game server: the state of a block that holds more than its type.
package org.bukkit.block;

public class BlockState {
}
