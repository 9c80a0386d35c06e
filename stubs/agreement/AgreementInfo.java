package agreement;

/** Stand-in for the maker's diagnostics SDK: the user's agreement to diagnostics. Plain data. */
public class AgreementInfo {
    public boolean agreed;
    public String agreement;
}
