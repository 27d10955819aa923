// Stand-in for the game server: the data of a crop that grows from age 0 to its maximum age.
package org.bukkit.block.data;

public class Ageable extends BlockData {
    private final int maximumAge;
    private int age;

    public Ageable(int maximumAge) {
        this.maximumAge = maximumAge;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getMaximumAge() {
        return maximumAge;
    }
}
