/*
 * Turns an ingredient into a list of class_6880 entries by mapping each element of its method_8105
 * array through method_41409.
 */
package fensarel.fensarel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_6880;

public class IngredientHelper {
    public static List<class_6880<class_1792>> getItems(class_1856 ingredient) {
        // Collects into a new ArrayList, so the caller gets a modifiable list in the same order as
        // the array.
        return Arrays.stream(ingredient.method_8105()).map(class_1799::method_41409).collect(Collectors.toCollection(ArrayList::new));
    }
}
