// Stand-in for the filter parameters of the outside native filter library
// (br.com.blackmountain.util.filters), which is not served here. Written from its callers:
// EDIT_Activity and the effect fragments set a..f, NativeFilter reads them (see there for what
// each one means for each effect).
package br.com.blackmountain.util.filters;

public class FilterParams {
    public double a;
    public double b;
    public double c;
    public double d;
    public double e;
    public double f;
}
