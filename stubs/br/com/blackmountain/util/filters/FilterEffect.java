// Stand-in for the effect list of the outside native filter library
// (br.com.blackmountain.util.filters), which is not served here. Written from its callers:
// each effect has the id NativeFilter.applyWithParams takes and the parameters last set for it.
package br.com.blackmountain.util.filters;

public enum FilterEffect {
    BLACK_WHITE(1),
    OLD_PHOTO(2),
    BLACK_WHITE_EMBOSS(3),
    DRAMATIC_BLACK_WHITE(4),
    BLACK_WHITE_COLOR_MIX(5);

    private final int id;
    private FilterParams params = new FilterParams();

    FilterEffect(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public FilterParams getParams() {
        return params;
    }

    public void setParams(FilterParams params) {
        this.params = params;
    }
}
