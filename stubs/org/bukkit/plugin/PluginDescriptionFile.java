/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name, version, main;
    private final Map<String, List<String>> commands = new LinkedHashMap<String, List<String>>();
    private final List<String> softDepend = new ArrayList<String>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
    }

    public static PluginDescriptionFile load(InputStream pluginYml) {
        Map<?, ?> yml = new Yaml().load(new InputStreamReader(pluginYml, StandardCharsets.UTF_8));
        // A missing name, version or main becomes the text "null" here, whereas Bukkit rejects
        // such a plugin.yml with an InvalidDescriptionException.
        PluginDescriptionFile description = new PluginDescriptionFile(String.valueOf(yml.get("name")),
                String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
        if (yml.get("commands") instanceof Map) {
            for (Map.Entry<?, ?> command : ((Map<?, ?>) yml.get("commands")).entrySet()) {
                Object aliases = command.getValue() instanceof Map ? ((Map<?, ?>) command.getValue()).get("aliases") : null;
                description.commands.put(String.valueOf(command.getKey()), strings(aliases));
            }
        }
        description.softDepend.addAll(strings(yml.get("softdepend")));
        return description;
    }

    private static List<String> strings(Object value) {
        List<String> list = new ArrayList<String>();
        for (Object item : value instanceof Collection ? (Collection<?>) value
                : value == null ? Collections.emptyList() : Collections.singletonList(value)) {
            list.add(String.valueOf(item));
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /* Command name -> its aliases. */
    public Map<String, List<String>> getCommands() {
        // Only the aliases survive, unlike Bukkit, whose map gives each command its whole property
        // map.
        return commands;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }
}
