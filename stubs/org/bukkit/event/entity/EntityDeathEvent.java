// Stand-in for the Bukkit API: a living entity died, dropping some experience.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityDeathEvent {
	private final LivingEntity entity;
	private final int droppedExp;

	public EntityDeathEvent(LivingEntity entity, int droppedExp) {
		this.entity = entity;
		this.droppedExp = droppedExp;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public int getDroppedExp() {
		return droppedExp;
	}
}
