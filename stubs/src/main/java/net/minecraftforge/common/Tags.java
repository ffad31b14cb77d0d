// Stand-in for the Forge API: only what voidwatch and the console server call, written from the callers.
package net.minecraftforge.common;

import net.minecraft.tags.TagKey;

public class Tags {
    public static class Items {
        public static final TagKey STORAGE_BLOCKS = new TagKey("forge:storage_blocks");
        public static final TagKey INGOTS = new TagKey("forge:ingots");
        public static final TagKey GEMS = new TagKey("forge:gems");
    }
}
