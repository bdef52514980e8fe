/*
 * Uses reflection to check that the generated resource constants in R are consistent. The first
 * test walks every nested class except styleable. It requires each id to be distinct across all
 * classes, to carry package byte 0x7f, and to share a single type byte per class that no other
 * class uses. The second test resolves each styleable index field against its int array. It checks
 * that the indexed slot holds the named attribute's id, taken from R.attr or, for
 * android_-prefixed names, from a fixed table.
 */
package com.zenvato.duas.iyykanastaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    @Test
    public void idsAreUniqueAndInTheirTypeRange() throws Exception {
        // A non-null result from put means an earlier field already claimed this id, in any class.
        Map<Integer, String> owners = new HashMap<>();
        Map<Integer, String> typeBytes = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            if (type == R.styleable.class) {
                continue;
            }
            // Set by the first field of the class; a class with no fields leaves it null and fails
            // the later assertNotNull.
            Integer typeByte = null;
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertNull(name + " repeats an id", owners.put(id, name));
                // For example, 0x7f0a0003 >>> 24 gives 0x7f and (id >> 16) & 0xff gives 0x0a; the
                // unsigned shift keeps the top byte non-negative.
                assertEquals(name + " package byte", 0x7f, id >>> 24);
                if (typeByte == null) {
                    typeByte = (id >> 16) & 0xff;
                }
                assertEquals(name + " type byte", (int) typeByte, (id >> 16) & 0xff);
            }
            assertNotNull(type.getSimpleName() + " holds no id", typeByte);
            assertNull(type.getSimpleName() + " shares a type byte", typeBytes.put(typeByte, type.getSimpleName()));
        }
    }

    @Test
    public void styleableIndexesSelectTheirAttributes() throws Exception {
        Map<String, Integer> platform = new HashMap<>();
        platform.put("font", 16844082);
        platform.put("fontWeight", 16844083);
        platform.put("fontStyle", 16844095);
        Set<String> slots = new HashSet<>();
        for (Field field : R.styleable.class.getDeclaredFields()) {
            // Skips the int[] arrays themselves so only index fields are checked.
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            // FontFamilyFont_android_font splits at the first underscore into array FontFamilyFont
            // and attribute android_font.
            int split = name.indexOf('_');
            int[] array = (int[]) R.styleable.class.getField(name.substring(0, split)).get(null);
            String attribute = name.substring(split + 1);
            int index = field.getInt(null);
            assertTrue(name + " out of range", index >= 0 && index < array.length);
            int expected = attribute.startsWith("android_")
                    ? platform.get(attribute.substring("android_".length()))
                    : R.attr.class.getField(attribute).getInt(null);
            assertEquals(name, expected, array[index]);
            String slot = name.substring(0, split) + "[" + index + "]";
            // Catches two index fields that point at the same array entry.
            assertTrue(slot + " named twice", slots.add(slot));
        }
        // With distinct in-range slots, this count means the index fields cover exactly the
        // entries of FontFamily and FontFamilyFont.
        assertEquals(R.styleable.FontFamily.length + R.styleable.FontFamilyFont.length, slots.size());
    }
}
