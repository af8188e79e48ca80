/* Stand-in for Vault (net.milkbowl.vault), written from PlotCheck's calls; not Vault's code. */
package net.milkbowl.vault.economy;

/**
 * The outcome of a withdrawal or deposit: the amount asked for and the balance afterwards.
 */
public class EconomyResponse {
    public final double amount;
    public final double balance;
    private final boolean success;

    public EconomyResponse(double amount, double balance, boolean success) {
        this.amount = amount;
        this.balance = balance;
        this.success = success;
    }

    public boolean transactionSuccess() {
        return success;
    }
}
