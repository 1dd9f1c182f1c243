package ad.mobo.base.init;

/**
 * The name MyApp gives an InitAdapter: the class a meta-data entry names implements this.
 */
public interface AdAdapter extends InitAdapter {
}
