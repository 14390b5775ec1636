package raltanex.mcskinedit.tools;

import java.util.HashMap;

public class ToolHandler {
	/**
	 * Keyed by getName(), so two tools with the same name replace each other, and renaming a tool
	 * changes its lookup key.
	 */
	public static HashMap<String, Tool> tools = null;

	private ToolHandler() {

	}

	/**
	 * Get a specific tool or null if no tool found
	 */
	public static Tool getTool(String name) {
		if (tools == null) {
			setup();
		}
		return tools.get(name);
	}

	/**
	 * get all tools into an array
	 */
	public static Tool[] getTools() {
		if (tools == null) {
			setup();
		}
		// HashMap values come back in no set order, so the array order need not match the setup
		// list.
		Object[] o = tools.values().toArray();
		Tool[] t = new Tool[o.length];
		for (int i = 0; i < o.length; i++) {
			t[i] = (Tool) o[i];
		}
		return t;
	}

	/**
	 * initial setup 
	 */
	private static void setup() {
		tools = new HashMap<String, Tool>();
		Tool[] avaible = {
				// Start of draw tools
				new PenTool(), new FloodTool(), new EraseTool(), new LineTool(),
				// Special tools
				new ColorPickTool(), new ShadeTool()
				// End tool list
		};
		for (Tool t : avaible) {
			System.out.println("Added tool: \"" + t.getName() + "\"");
			addTool(t);
		}
	}

	/**
	 * Add a new ool to the list
	 * 
	 * @param tool
	 */
	public static void addTool(Tool tool) {
		// Calling this before getTool or getTools have run setup fails, because the map is still
		// null.
		tools.put(tool.getName(), tool);
	}
}
