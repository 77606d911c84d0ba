package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Screen for a document whose header lives in predrac and whose items live in predracs. A header
 * is keyed by SKLAID, by GODINA only when Opcije.viseGodina is set, and by VRPROM, DOK and PRSID =
 * 0. Every read, write and list query here uses that same key.
 */
public class PrometPredUlaz extends PrometFrame implements ActionListener {

    private int sifras = 0;
    private int prs = 0;
    private String vrprom = "";
    private String jci = "";
    private String stari_jci = "";
    private String stari_pdv_dod = "";
    private String kompenzacija = "";
    private String stara_kompenzacija = "";
    private int sklaid = 0;
    private int predracid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int porezid = 0;
    private double odnos;
    private int dok = 0;
    private Date dpo;
    private Date dpor;
    private Date valuta;
    private String racun;
    private int sifrak;
    private Date stari_dpo;
    private Date stari_dpor;
    private Date stari_valuta;
    private String stari_racun;
    private int stari_sifrak;
    private int rbr;
    private int sifran;
    private double kol;
    private double faktcen;
    private double iznfakt;
    private double rabat;
    private double iznrabat;
    private double razcen;
    private double iznrazd;
    private double malcen;
    private double iznmald;
    private double akciza;
    private double taksa;
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    private double nabcen;
    private double nabavniIznos;
    private double pdv;
    private String ozn2;
    private double izpdv;
    private double ulpdv;
    private double ulpdvtros;
    private String komt_entitet;
    private String pdv_dod = "";
    private double faktcenr;
    private double iznfaktr;
    private String opis = "";
    private String stari_opis = "";
    private JTextField txtDok;
    private JTextField txtRbr;
    private JTextField txtBar;
    CursorTableModel kursorZaListu;
    CursorTableModel kursorZaNivelaciju;
    boolean opcija_putnik = false;
    private int putnik = 0;
    private int stari_putnik;
    private int godina = 0;
    private boolean fab_broj = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    @Override
    public void deletePressed(Component aControl) {
        // The item is read again from the screen key first, so nothing is asked or deleted when
        // the Rbr does not exist.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \""
                        + rbr + "\"");
        if (!potvrda) {
                return;
        }
        super.deletePressed(aControl);
    }


    @Override
    public void printPressed(Component aControl) {
        application.showFrame(new IzvjestajKalkulacije(application, sifras, godina,
        vrprom, dok, prs, "predrac"));

    }


    @Override
    public boolean citanje() {
        saEkrana();

        // The option's numeric value is read as the one user code that may still change a posted
        // document.
        boolean opc_zabrana_izmjene = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE);
        int korisnik_za_izmjenu = Opcija.ukljuceno(Opcija.ZABRANJENE_IZMENE) ? 
                                (int)Opcija.vrednostDouble(Opcija.ZABRANJENE_IZMENE) : 0;

        onShow();
        podesiSaldo();
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = readTab("predrac");
        slogPronadjen = !rs.isEmpty();
        // KNJIZENO is read only when a header exists; a new document counts as unposted.
        boolean knjizeno_dok = !rs.isEmpty() ?  rs.getBoolEunAtCol("KNJIZENO") : false;
        
        // A posted document is refused outright when the lock option is on and the current user is
        // not the one named by the option. In every other case the user must confirm reopening it.
        // Refusing returns focus to the document number.
        if(knjizeno_dok){
            if(opc_zabrana_izmjene && (korisnik_za_izmjenu != Procedure.kor_javna)){
                SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + dok 
                        + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
            
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \""
                        + dok
                        + "\" je već proknjizen, da li ste sigurni da želite ponovo da ga otvorite?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDok, true);
                return false;
            }
        }
        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
        pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
        if (Opcija.ukljuceno(Opcija.ICM)) {
            kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA")
                    : "";
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            stara_kompenzacija = slogPronadjen ? rs.getStringAtCol("KOMPENZACIJA")
                    : "";
        }

        opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        stari_opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
        odnos = slogPronadjen ? rs.getDoubleAtCol("ODNOS") : 0;
        komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
        predracid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
        // A missing DPOR falls back to DPO. The copy kept in stari_dpor does not get this
        // fallback.
        if (dpor == null) {
            dpor = dpo;
        }
        stari_dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        stari_dpor = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        stari_valuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        stari_racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "0";
        stari_pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "0";
        stari_jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "0";

        if (opcija_putnik) {
            putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }
        if (opcija_putnik) {
            stari_putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
        }
        // Party data comes from KOMTID of the header. When no komt row matches, the entity is
        // empty and the party code is 0.
        dodajUslov("ID", komtid);
        rs = readTab("komt");
        komt_entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";

        sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        stari_sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return slogPronadjen;
    }


    public boolean upis() {
        
        if(Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
            CursorTableModel slogovi = DataCollector
                    .vratiKursorZa(
                            "SELECT COUNT(*) SLOGOVI FROM predracs"+(Opcije.demo ? " INNER JOIN predrac ON predracs.PREDRACID=predrac.ID INNER JOIN skla ON predrac.SKLAID=skla.ID WHERE skla.SIFRAP="
                                    + Procedure.sifra_preduzeca : "")
                            , null);
            int br_slogova = !slogovi.isEmpty() ? slogovi
                    .getIntAtCol("SLOGOVI") : 0;
            // The 500-item cap applies only when the company name is the demo name. With
            // Opcije.demo set, only items of headers whose SKLAID belongs to this company are
            // counted. Otherwise every predracs row counts.
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        
        boolean result = false;
        // For FR, purchase price and amount, margin and input VAT are forced to 0 before the item
        // is stored, whatever was entered.
        if (vrprom.equalsIgnoreCase("FR")) {
            nabcen = 0;
            nabavniIznos = 0;
            iznrazd = 0;
            razcen = 0;
            ulpdv = 0;
            ulpdvtros = 0;
        }
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        // A missing DPO or VALUTA is stored as 01.01.0001 instead of null. DPOR is written as it
        // is.
        dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
        dodajUpis("DPOR", dpor);
        dodajUpis("VALUTA", valuta == null ? Util
                .strToDate("01.01.0001") : valuta);
        dodajUpis("KOMTID", komtid);
        dodajUpis("PDV_DOD", pdv_dod);
        dodajUpis("RACUN", racun);
        dodajUpis("OPIS", opis);
        dodajUpis("ODNOS", odnos);
        dodajUpis("JCIBROJ", jci);
        if (opcija_putnik) {
            dodajUpis("PUTNIK", putnik);
        }
        result = insertTab("predrac");
        if (!result) {
            return false;
        }

        // This key must match the one used for the header insert above, so the lookup returns the
        // ID of that header for the item's PREDRACID.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", 0);
        CursorTableModel rs = findCol("predrac", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return false;
        }
        predracid = result ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", faktcen);
        dodajUpis("IZNFAKT", iznfakt);
        dodajUpis("RABAT", rabat);
        dodajUpis("IZNRABAT", iznrabat);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", iznmald);
        dodajUpis("NABCEN", nabcen);
        dodajUpis("IZND", nabavniIznos);
        dodajUpis("AKCIZA", akciza);
        dodajUpis("TAKSA", taksa);
        dodajUpis("TROSMAL", trosmal);
        dodajUpis("IZNRED", iznred);
        dodajUpis("TROSMAL1", trosmal1);
        dodajUpis("IZNRED1", iznred1);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("OZN2", ozn2);
        dodajUpis("ULPDV", ulpdv);
        dodajUpis("ULPDVTROS", ulpdvtros);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("predracs");

        return result;
    }


    public boolean brisanje() {
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        // The item is first written with SIFKOR set to Procedure.kor_javna and only then deleted.
        // The result of that write is overwritten, so only the delete decides what is returned.
        dodajUpis("SIFKOR", Procedure.kor_javna);
        boolean result = insertTab("predracs");

        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        result = deleteTab("predracs");
        return result;
    }


    @Override
    public void posleUspeleAkcije() {
        onShow();        
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }


    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 of the list is Rbr, as aliased in the list query.
        txtRbr.setText(kursorZaListu.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtBar);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }


    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PREDRACID", predracid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("predracs");
        stavkaPronadjena = !rs.isEmpty();
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        faktcen = stavkaPronadjena ? rs.getDoubleAtCol("FAKTCEN") : 0;
        iznfakt = stavkaPronadjena ? rs.getDoubleAtCol("IZNFAKT") : 0;
        nabcen = stavkaPronadjena ? rs.getDoubleAtCol("NABCEN") : 0;
        nabavniIznos = stavkaPronadjena ? rs.getDoubleAtCol("IZND") : 0;
        ozn2 = stavkaPronadjena ? rs.getStringAtCol("OZN2") : "";
        malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
        iznmald = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
        rabat = stavkaPronadjena ? rs.getDoubleAtCol("RABAT") : 0;
        iznrabat = stavkaPronadjena ? rs.getDoubleAtCol("IZNRABAT") : 0;
        akciza = stavkaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;
        trosmal = stavkaPronadjena ? rs.getDoubleAtCol("TROSMAL") : 0;
        iznred = stavkaPronadjena ? rs.getDoubleAtCol("IZNRED") : 0;
        trosmal1 = stavkaPronadjena ? rs.getDoubleAtCol("TROSMAL1") : 0;
        iznred1 = stavkaPronadjena ? rs.getDoubleAtCol("IZNRED1") : 0;
        razcen = stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0;
        iznrazd = stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0;
        pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
        izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        ulpdv = stavkaPronadjena ? rs.getDoubleAtCol("ULPDV") : 0;
        ulpdvtros = stavkaPronadjena ? rs.getDoubleAtCol("ULPDVTROS") : 0;
        // Net unit price is (IZNFAKT - IZNRABAT) / KOL. It is rounded to 5 decimals only when both
        // average-cost options are on, otherwise to 3. For example, 100 - 10 over KOL 7 gives
        // 12.857, or 12.85714 with 5 decimals. KOL 0 yields 0 rather than dividing.
        faktcenr = stavkaPronadjena && kol != 0
                        ? NumberUtil.round((iznfakt - iznrabat) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3)
                        : 0;
        iznfaktr = stavkaPronadjena
                        ? iznfakt - iznrabat
                        : 0;
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        return stavkaPronadjena;
    }

    
    @Override
    public void onShow() {
        // LAGER is KOLUL - KOLIZ from lager for the same GODINA, SKLAID and article; it is null
        // when no lager row exists. Items are listed by Rbr, highest first.
        String SQL_LIST = "select PS.RBR as 'Rbr', N.SIFRA as 'Artikal',"
                        + (fab_broj ? "N.FAB_BROJ as 'Fab_broj', " : "" )
                        + (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as Serija, " : "" )
                        + " N.NAZIV as 'Naziv', PS.KOL as 'Kolicina', PS.FAKTCEN as Fakt_"+Nazivi.cijena(false)+", "
                        + " PS.IZNFAKT as 'Fakt_iznos', PS.RABAT as 'Rabat%', PS.OZN2 as 'T', PS.RAZCEN as 'Marza%', PS.MALCEN as "+Nazivi.Cijena(false)+", PS.IZNMALD as 'Iznos',"
                        + "(L.KOLUL-L.KOLIZ) AS LAGER, PS.NOMENID, P.VALUTA, P.KOMTID, P.RACUN, P.OPIS, P.JCIBROJ, P.ODNOS, P.DPOR, "
                        + "PS.FAKTCEN, PS.IZNFAKT, PS.RABAT, PS.IZNRABAT,"
                        + "PS.RAZCEN, PS.IZNRAZD, PS.MALCEN, PS.IZNMALD, PS.NABCEN, PS.IZND, PS.AKCIZA, PS.TAKSA, PS.TROSMAL, PS.IZNRED,"
                        + "PS.TROSMAL1, PS.IZNRED1, PS.POREZID, PS.PDV, PS.OZN2, PS.ULPDV, PS.ULPDVTROS, PS.IZPDV, P.ID, C.PRODCENA "
                        + " from predracs as PS  "
                        + " LEFT OUTER JOIN predrac as P on PS.PREDRACID=P.ID "
                        + " LEFT OUTER JOIN nomen as N on PS.NOMENID=N.ID "
                        + " LEFT OUTER JOIN cenovnik AS C ON P.GODINA = C.GODINA AND P.SKLAID = C.SKLAID AND N.ID = C.NOMENID "
                        + " LEFT OUTER JOIN lager AS L ON P.GODINA=L.GODINA AND P.SKLAID=L.SKLAID AND N.ID=L.NOMENID "
                        + " where  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";
        
        // The order of parameters must follow the placeholders in the query. GODINA is added only
        // when the query contains its placeholder.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if(Opcije.viseGodina){
            params.add(godina);  
        }
        params.add(vrprom);
        params.add(dok);
        params.add(0);
        
        // The same query is run twice so the list and the leveling data each get their own cursor.
        kursorZaListu = DataCollector.vratiKursorZa(
                        SQL_LIST, params);
        kursorZaNivelaciju = DataCollector.vratiKursorZa(
                        SQL_LIST, params);
        
        configureTable();
    }
}
