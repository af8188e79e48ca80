/* Stand-in for Vault (net.milkbowl.vault), written from PlotCheck's calls; not Vault's code. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

/**
 * Balances kept in memory by player UUID; every account starts at 0. A withdrawal larger than the
 * balance fails and changes nothing.
 */
public class MemoryEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<UUID, Double>();

    @Override
    public synchronized double getBalance(OfflinePlayer player) {
        Double balance = balances.get(player.getUniqueId());
        return balance == null ? 0 : balance;
    }

    @Override
    public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player);
        if (amount < 0 || amount > balance) {
            return new EconomyResponse(amount, balance, false);
        }
        balances.put(player.getUniqueId(), balance - amount);
        return new EconomyResponse(amount, balance - amount, true);
    }

    @Override
    public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player);
        if (amount < 0) {
            return new EconomyResponse(amount, balance, false);
        }
        balances.put(player.getUniqueId(), balance + amount);
        return new EconomyResponse(amount, balance + amount, true);
    }
}
