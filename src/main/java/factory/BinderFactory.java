package factory;

import com.zenrevia.app.model.InventoryDetail;

import binder.ItemBinder;

/**
 * Builds the ItemBinder of a check list row.
 */
public class BinderFactory {

    public static class Builder {
        /**
         * Must be set before build, which reads its fields and throws NullPointerException when it
         * is null.
         */
        private InventoryDetail inventory;

        public Builder setInventory(InventoryDetail inventory) {
            this.inventory = inventory;
            return this;
        }

        /**
         * Name, trip time as the server sent it, and checked/total items.
         */
        public ItemBinder build() {
            // For example, 3 checked of 10 gives "3/10".
            return new ItemBinder(inventory.name, inventory.tripTime,
                    inventory.checkedCount + "/" + inventory.checkDetailsCount);
        }
    }
}
