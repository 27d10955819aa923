// Stand-in for the game server: a plug-in as the server and its scheduler see it.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    Logger getLogger();
}
