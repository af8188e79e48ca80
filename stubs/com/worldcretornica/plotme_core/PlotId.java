/* Stand-in for PlotMe-Core (com.worldcretornica.plotme_core), written from PlotCheck's calls; not PlotMe's code. */
package com.worldcretornica.plotme_core;

/**
 * A plot's grid position, written "x;z".
 */
public class PlotId {
    private final int x;
    private final int z;

    public PlotId(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public PlotId(String id) {
        String[] parts = id.split(";");
        if (parts.length != 2) {
            throw new NumberFormatException("Not a plot id: " + id);
        }
        this.x = Integer.parseInt(parts[0].trim());
        this.z = Integer.parseInt(parts[1].trim());
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlotId && ((PlotId) o).x == x && ((PlotId) o).z == z;
    }

    @Override
    public int hashCode() {
        return 31 * x + z;
    }

    @Override
    public String toString() {
        return x + ";" + z;
    }
}
