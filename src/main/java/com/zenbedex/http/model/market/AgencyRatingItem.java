package com.zenbedex.http.model.market;

import java.io.Serializable;

import lombok.Getter;

/**
 * An agency's change of rating: its last and current rating, the change of target price (a number
 * as text), its colour type and the change in words.
 */
@Getter
public class AgencyRatingItem implements Serializable {
    private String organizationName;
    private String date;
    private RatingDetailInfo last;
    private RatingDetailInfo current;
    private String priceChange;
    private int colorType;
    private String ratingChange;

    /**
     * A rating (see RatingFormatter) and its target price.
     */
    @Getter
    public static class RatingDetailInfo implements Serializable {
        private int rating;
        private String price;
    }
}
