// Stand-in for the game server: something that happened, handed to the plug-ins' handlers.
package org.bukkit.event;

public abstract class Event {
}
