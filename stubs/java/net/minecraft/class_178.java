/* Stand-in for the host: Minecraft 1.20.1's advancement.criterion.CriterionProgress (intermediary class_178). Not the real game. */
package net.minecraft;

import java.util.Date;

/** Whether (and when) one criterion of an advancement was obtained. */
public class class_178 {
    private Date field_1219;

    public boolean method_784() {
        return field_1219 != null;
    }

    public void method_789() {
        field_1219 = new Date();
    }
}
