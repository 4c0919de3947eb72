package card;

import com.zenrevia.app.model.InventoryDetail;

import base.WeatherViewModel;

/**
 * Builds the WeatherViewModel of a check list shown beside the weather.
 */
public class WeatherViewModelBuilder {

    public static class Builder {
        /**
         * Must be set before build, which reads its fields directly.
         */
        private InventoryDetail detail;

        public Builder detail(InventoryDetail detail) {
            this.detail = detail;
            return this;
        }

        /**
         * Name, trip time as the server sent it, and checked/total items.
         */
        public WeatherViewModel build() {
            // A missing detail throws NullPointerException here. For example, 3 checked of 10
            // gives "3/10".
            return new WeatherViewModel(detail.name, detail.tripTime,
                    detail.checkedCount + "/" + detail.checkDetailsCount);
        }
    }
}
