// Stand-in for the game server: slots that hold item stacks of up to 64.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    private static final int MAX_STACK = 64;
    private final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    /** The stored stack itself, or null for an empty slot. */
    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    /**
     * Fills stacks of the same type, then empty slots. What did not fit comes back keyed by the
     * argument's index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < slots.length && amount > 0; slot++) {
                    if (pass == 0 && slots[slot] != null && slots[slot].getType() == items[i].getType()) {
                        int moved = Math.min(amount, MAX_STACK - slots[slot].getAmount());
                        slots[slot].setAmount(slots[slot].getAmount() + moved);
                        amount -= moved;
                    } else if (pass == 1 && slots[slot] == null) {
                        slots[slot] = new ItemStack(items[i].getType(), Math.min(amount, MAX_STACK));
                        amount -= slots[slot].getAmount();
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    public boolean contains(Material type) {
        for (ItemStack item : slots) {
            if (item != null && item.getType() == type) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        for (ItemStack item : slots) {
            if (item != null) {
                return false;
            }
        }
        return true;
    }
}
