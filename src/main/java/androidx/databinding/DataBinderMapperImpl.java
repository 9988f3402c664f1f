package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil uses: it hands on to this app's module mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.beltador.niuess.DataBinderMapperImpl());
    }
}
