// Stand-in for RandomColor (random colour generator): random opaque colours.
package com.github.lzyzsd.randomcolor;

import java.util.Random;

public class RandomColor {
    private final Random random = new Random();

    public int randomColor() {
        // Plain uniform RGB here, unlike the library's hue-based picks.
        return 0xFF000000 | random.nextInt(0x1000000);
    }
}
