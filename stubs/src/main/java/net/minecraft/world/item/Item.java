// Stand-in for the Minecraft API: only what voidwatch and the console server call, written from the callers.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

import java.util.Set;

public class Item {
    private final String id;
    private final Set<TagKey> tags;

    public Item(String id, TagKey... tags) {
        this.id = id;
        this.tags = Set.of(tags);
    }

    public String getId() { return id; }
    public boolean hasTag(TagKey tag) { return tags.contains(tag); }
}
