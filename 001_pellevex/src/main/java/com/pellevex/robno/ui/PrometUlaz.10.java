package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {

    private String vrstaSkladista = "";
    private String vrprom = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int nomenid = 0;
    private int dok = 0;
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
    private double maloprodajnaCijena;
    private double akciza;
    private double trosmal;
    private double iznred;
    private double trosmal1;
    private double iznred1;
    private double nabcen;
    private double nabavniIznos;
    private double pdv;
    private String ozn2;
    private double izpdv;
    private String dva_rabata;
    private double ulpdv;
    private double ulpdvtros;
    private double rabat1;
    private double iznos_rabat1;
    private double rabat2;
    private double iznos_rabat2;
    private double faktcenr;
    private double iznfaktr;
    private String serija = "";
    private Date rok_trajanja;
    private String oznakaArtikla = "";
    private int sifkor = 0;
    private int zaokruzivanje_cijene = 0;
    private JTextField txtRbr;
    private JTextField txtBar;
    CursorTableModel kursorZaListu;
    private int godina = 0;
    private boolean fab_broj = false;
    private boolean opcija_velicina = false;
    private boolean opcijaCijenaSvaSkladista = false;
    boolean opcijaBolnica = false;
    private String brojUgovora;
    private boolean opcijaDvaRabata = false;
    private Velicine velicine;

    public boolean brisanje() {
        int NI_dok = 0;
        // NI_DOK is read from the header before any row is deleted. It drives the price-change
        // cleanup further down, and 0 means there is no linked price-change document.
        if (Opcije.nivelacija) {
            dodajUslov("ID", prometid);
            CursorTableModel rs = findCol("promet", "NI_DOK");

            NI_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
        }
        boolean result = false;

        // Articles marked "-" skip the stock check entirely, as do PU items under mark_trade and
        // IN items for user 46 under piramida.
        if (oznakaArtikla.equals("-")) {
            result = true;
        } else {
            if (Dodatak.mark_trade() && vrprom.equalsIgnoreCase("PU")) {
                result = true;
            } else {
                if (Dodatak.piramida() && Procedure.kor_javna == 46 && vrprom.equalsIgnoreCase("IN")) {
                    /**
                     * Za ovog korisnika kod prijema se stavke brisu bez kontrole lagera.
                     */
                    result = true;
                } else {
                    // Stock check in deletion mode "B". A false result stops the deletion before
                    // anything is written, and focus goes back to the entry fields.
                    result = Procedure.lagerKontrola(this, sklaid, godina, prsid, nomenid, vrprom, kol, nabavniIznos,
                            iznmald, "B");
                }
            }
        }
        if (!result) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }

        // Each row here is first passed to insertTab with the current user's SIFKOR and then
        // deleted. Conditions are added again before every call, so each call gets its own set.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("promets");

        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        // Only the delete's outcome is kept in result; the insertTab result just above is
        // overwritten.
        result = deleteTab("promets");

        // PU and PI items also have a mirror PI document in the other warehouse. That is why
        // SKLAID and PRSID are swapped in this lookup, and the row with the same RBR is removed
        // there too.
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            CursorTableModel rs = findCol("promet", "ID");

            int promIdPrs = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            // 0 means no mirror document was found, so nothing further is deleted.
            if (promIdPrs != 0) {
                dodajUslov("PROMETID", promIdPrs);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", promIdPrs);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }
        }
        // ulaz_kupac links are removed only after a successful delete, and only for UK in version
        // "S" with TRIGEMA on. This delete does not change result.
        if (result && vrprom.equalsIgnoreCase("UK")) {
            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
                    dodajUslov("PROMETID_UL", prometid);
                    dodajUslov("RBR_UL", rbr);
                    deleteTab("ulaz_kupac");
                }
            }
        }
        // Uses the NI_DOK read at the start, because the header is looked up before this item's
        // rows are gone.
        if (Opcije.nivelacija && NI_dok != 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            CursorTableModel rs = readTab("promet");

            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", promIdNi);
            dodajUslov("RBR", rbr);
            rs = readTab("promets");
            boolean resultAt = !rs.isEmpty();

            // Both a price-change header and a row with the same RBR must exist. Otherwise the
            // price-change document is left as is.
            if (promIdNi != 0 && resultAt) {
                double staraNi = resultAt ? rs.getDoubleAtCol("STARA") : 0.0;
                boolean icm_cene = resultAt ? rs.getBoolEunAtCol("IZM_CENE").booleanValue() : false;

                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets");

                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");

                // When the price-change row had altered the price, the old price STARA is written
                // back through upisCena.
                if (icm_cene) {
                    Procedure.upisCena(nomenid, sklaid, godina, vrstaSkladista, 0.0, staraNi, 0.0);
                }
                // For medaljon, warehouse 9 and UL, the old price is also pushed to every
                // warehouse with VRSTA_SKLADISTA 'M' and TIP_SKLADISTA 1. NABCENA gets staraNi and
                // PRODCENA gets staraNi plus pdv percent, rounded to 2 places. For example,
                // staraNi 100 with pdv 17 gives 117.00.
                if (Dodatak.medaljon() && sklaid == 9 && vrprom.equalsIgnoreCase("UL")) {
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(nomenid);
                    IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(staraNi), "cenovnik", "NABCENA",
                            " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ",
                            paramsUpdate);
                    IzmjenaPoljaZaDokument.izmjeniPolje(
                            Double.valueOf(NumberUtil.round((staraNi + (staraNi * pdv / 100)), 2)), "cenovnik", "PRODCENA",
                            " where SKLAID IN(SELECT ID FROM skla WHERE VRSTA_SKLADISTA='M' AND TIP_SKLADISTA=1) AND NOMENID=? ",
                            paramsUpdate);
                    SystemOut.println("uuuuuuuuuuuuuuu " + maloprodajnaCijena);
                }

            }
        }
        // Builds a one-row model with RBR set to the deleted item and NABCEN set to 0, and passes
        // it to the routine that handles automatic price changes in the other warehouses.
        if (Opcije.nivelacija && opcijaCijenaSvaSkladista) {
            Vector<String> kolone = new Vector<String>();

            kolone.add("RBR");
            kolone.add("NABCEN");
            CursorTableModel pom_brisi = new CursorTableModel(kolone);
            Vector<Object> red = new Vector<Object>();

            red.add(rbr);
            red.add(0);
            pom_brisi.addRow(red);
            brisanjeAutoNivelacijeOstalaSkladista(pom_brisi, 0);
        }
        // An empty result means the header row no longer exists. Any nal rows still posted for
        // that PROMETID are then reported to the user; this does not change result.
        if (Dodatak.dragstes()) {
            dodajUslov("ID", prometid);
            CursorTableModel rs_id = findCol("promet", "ID");

            if (rs_id.isEmpty()) {
                ArrayList<Object> params = new ArrayList<>();
                params.add(prometid);
                String sql_nalog = "SELECT VRSTA, NALOG, MIN(RED) AS MINRED, MAX(RED) AS MAXRED FROM nal WHERE PROMETID = ? GROUP BY VRSTA, NALOG";
                CursorTableModel result_nalog = DataCollector.vratiKursorZa(sql_nalog, params);

                SwingUtil.prikaziNeispravanUnos(this,
                        "Ostali su proknjizeni stavke na vrsti: " + result_nalog.getIntAtCol("VRSTA") + " nalog: " + result_nalog.getIntAtCol(
                                "NALOG") + " RED(min):" + result_nalog.getIntAtCol("MINRED") + " RED(max):" + result_nalog.getIntAtCol(
                                        "MAXRED"));
            }
        }
        // RAZMENA is cleared on every deletion that gets past the stock check, whatever result is.
        if (Dodatak.bost()) {
            ArrayList<Object> params = new ArrayList<>();
            params.add(prometid);
            DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = '' WHERE ID = ?", params);
        }

        // Returns the outcome of the last table call that assigned result, normally the last
        // deleteTab.
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // The list is reloaded before the balance and the item fields are refreshed, so the screen
        // matches the data after the change.
        onShow();
        podesiSaldo();

        potvrda.odreaguj = true;
        stavkaPronadjena = false;
        naEkranStavku();

        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }

    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        if (aTablename.equals("tblSpisak")) {
            // Column 0 is Rbr, because onShow selects PS.RBR first.
            txtRbr.setText(kursorZaListu.getValueAt(aRow, 0).toString());
            if (aEditMode) {
                SwingUtil.setFocusTo(txtBar, true);
            } else {
                // Outside edit mode, choosing a row reads that item through the listener on
                // txtBar, as if its RBR had been typed.
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtBar);
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
                SwingUtil.setFocusTo(tblSpisak, true);
            }
        }
    }

    public boolean citanjeStavke() {
        // saEkrana must run first so that prometid and rbr come from the screen.
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);

        CursorTableModel rs = readTab("promets");

        // When no row is found, every field below is reset to 0 or "" rather than left from the
        // previous item.
        stavkaPronadjena = !rs.isEmpty();

        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) {
            // BUTIK reads only SERIJA, so rok_trajanja keeps its previous value there.
            if (!Opcija.ukljuceno(Opcija.BUTIK)) {
                rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
            }
            serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
        }
        nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        faktcen = stavkaPronadjena ? rs.getDoubleAtCol("FAKTCEN") : 0;
        iznfakt = stavkaPronadjena ? rs.getDoubleAtCol("IZNFAKT") : 0;
        nabcen = stavkaPronadjena ? rs.getDoubleAtCol("NABCEN") : 0;
        nabavniIznos = stavkaPronadjena ? rs.getDoubleAtCol("IZND") : 0;
        ozn2 = (stavkaPronadjena ? rs.getStringAtCol("OZN2") : "");
        malcen = (stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0);
        iznmald = (stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0);
        rabat = (stavkaPronadjena ? rs.getDoubleAtCol("RABAT") : 0);
        iznrabat = (stavkaPronadjena ? rs.getDoubleAtCol("IZNRABAT") : 0);
        akciza = (stavkaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0);
        trosmal = (stavkaPronadjena ? rs.getDoubleAtCol("TROSMAL") : 0);
        iznred = (stavkaPronadjena ? rs.getDoubleAtCol("IZNRED") : 0);
        trosmal1 = (stavkaPronadjena ? rs.getDoubleAtCol("TROSMAL1") : 0);
        iznred1 = (stavkaPronadjena ? rs.getDoubleAtCol("IZNRED1") : 0);
        razcen = (stavkaPronadjena ? rs.getDoubleAtCol("RAZCEN") : 0);
        iznrazd = (stavkaPronadjena ? rs.getDoubleAtCol("IZNRAZD") : 0);
        pdv = (stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0);
        izpdv = (stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0);
        ulpdv = (stavkaPronadjena ? rs.getDoubleAtCol("ULPDV") : 0);
        ulpdvtros = (stavkaPronadjena ? rs.getDoubleAtCol("ULPDVTROS") : 0);

        // Net invoice price per unit, rounded to zaokruzivanje_cijene places, and 0 when kol is 0.
        // For example, iznfakt 120, iznrabat 20 and kol 4 give 25.
        faktcenr = stavkaPronadjena ? (kol != 0 ? NumberUtil.round((iznfakt - iznrabat) / kol, zaokruzivanje_cijene) : 0) : 0;
        iznfaktr = stavkaPronadjena ? (iznfakt - iznrabat) : 0;

        sifkor = stavkaPronadjena ? rs.getIntAtCol("SIFKOR") : 0;
        if (opcijaBolnica) {
            brojUgovora = stavkaPronadjena ? rs.getStringAtCol("SIFKOR_I") : "";
        }
        if (opcijaDvaRabata || Dodatak.siki()) {
            // siki reads both discounts but not DVA_RABATA.
            if (!Dodatak.siki()) {
                dva_rabata = stavkaPronadjena ? rs.getStringAtCol("DVA_RABATA") : "";
            }
            rabat1 = stavkaPronadjena ? rs.getDoubleAtCol("RABAT1") : 0;
            iznos_rabat1 = stavkaPronadjena ? rs.getDoubleAtCol("IZNOS_RABAT1") : 0;
            rabat2 = stavkaPronadjena ? rs.getDoubleAtCol("RABAT2") : 0;
            iznos_rabat2 = stavkaPronadjena ? rs.getDoubleAtCol("IZNOS_RABAT2") : 0;
        }

        if (opcija_velicina) {
            velicine.zaCitanjeStavke(stavkaPronadjena, rs);
        }

        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        if (Dodatak.trend()) {
            if (potvrda.odreaguj) {
                // rs now holds the nomen row, not promets, so KATBROJ comes from the article. It
                // is written only while potvrda.odreaguj is set.
                txtBar.setText((stavkaPronadjena && !rs.isEmpty()) ? rs.getStringAtCol("KATBROJ") + "" : "");
            }
        }

        return stavkaPronadjena;
    }

    @Override
    public void onShow() {
        // The column aliases here must match the names used in configureTable. Optional columns
        // appear under the same conditions in both places.
        String SQL_LIST = new String(
                "select PS.RBR as 'Rbr', " + "N.SIFRA as 'Artikal',"
                        + (fab_broj ? "N.FAB_BROJ as 'Fab_broj', " : "") + (Dodatak.trend() ? "N.KATBROJ Katbroj, " : "")
                        + (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar() ? "PS.SERIJA as Serija, " : "")
                        + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ',IFNULL(OP.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ") + " as 'Naziv', " + "PS.KOL as 'Kolicina',"
                        + (Dodatak.pass() ? "PS.VALUTA_PRODCENA,PS.VALUTA_PRODIZNOS," : "") + " PS.FAKTCEN as Fakt_"
                        + Nazivi.cijena(false) + ", "
                        + " PS.IZNFAKT as 'Fakt_iznos'," + " PS.RABAT as 'Rabat%',"
                        + " PS.IZNRABAT , PS.OZN2 as 'T', PS.RAZCEN as 'Marza%',PS.IZNRAZD,"
                        + " PS.MALCEN as " + Nazivi.Cijena(false) + ", " + " PS.IZNMALD as 'Iznos',"
                        + "(PS.AKCIZA * PS.KOL)AKCIZA,(PS.TAKSA * PS.KOL)TAKSA,PS.IZNRED,PS.IZNRED1,PS.ULPDV,IZPDV,NOMENID " + (opcijaDvaRabata ? ",PS.DVA_RABATA " : "")
                        + " from promets as PS "
                        + " left outer join promet as P on PS.PROMETID=P.ID" + " left outer join nomen as N on PS.NOMENID=N.ID "
                        + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN "
                                : "") + " where  P.SKLAID=? "
                        + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM=? " + "and P.DOK=? " + " and P.PRSID=? order by PS.RBR desc");

        // Parameters must follow the placeholder order: SKLAID, then GODINA only when viseGodina
        // is on, then VRPROM, DOK and PRSID.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prsid);

        // Sorted by RBR descending, so the newest item is listed first.
        kursorZaListu = DataCollector.vratiKursorZa(SQL_LIST, params);

        configureTable();
    }

    @Override
    protected void configureTable() {
        // A cursor with no columns leaves the table's current model in place.
        if (kursorZaListu.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(kursorZaListu);
        tblSpisak.setName("tblSpisak");
        SwingUtil.setColumn(tblSpisak, "Rbr", 3, 5, 40);

        if (Dodatak.trend()) {
            // For trend, Artikal is hidden and Katbroj is shown in its place.
            SwingUtil.setColumn(tblSpisak, "Artikal", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "Katbroj", 35, 75, 125);
        } else {
            SwingUtil.setColumn(tblSpisak, "Artikal", 10, 30, 80);
        }

        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.spektar()) {
            SwingUtil.setColumn(tblSpisak, "Serija", 45, 55, 95);
        }
        if (fab_broj) {
            SwingUtil.setColumn(tblSpisak, "Fab_broj", 55, 85, 135);
        }
        SwingUtil.setColumn(tblSpisak, "Naziv", 70, 150, 250);
        SwingUtil.setColumn(tblSpisak, "Kolicina", 10, 35, 100);

        if (Dodatak.pass()) {
            SwingUtil.setColumn(tblSpisak, "VALUTA_PRODCENA", "INO_" + Nazivi.cijena(false), 10, 35, 100);
            SwingUtil.setColumn(tblSpisak, "VALUTA_PRODIZNOS", "INO_iznos", 10, 35, 100);
        }
        SwingUtil.setColumn(tblSpisak, "Fakt_" + Nazivi.cijena(false), 10, 35, 100);
        SwingUtil.setColumn(tblSpisak, "Fakt_iznos", 10, 35, 100);
        SwingUtil.setColumn(tblSpisak, "Rabat%", 10, 35, 50);
        SwingUtil.setColumn(tblSpisak, "T", 3, 5, 20);
        SwingUtil.setColumn(tblSpisak, "Marza%", 10, 35, 60);
        SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 10, 35, 100);
        SwingUtil.setColumn(tblSpisak, "Iznos", 10, 35, 100);

        // Columns with widths 0, 0, 0 stay in the model for reading but are not visible.
        SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "TAKSA", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNRED", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZNRED1", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "ULPDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
        if (opcijaDvaRabata) {
            SwingUtil.setColumn(tblSpisak, "DVA_RABATA", 0, 0, 0);
        }

        if (Dodatak.trend()) {
            super.configureTable(0.86);
        } else {
            super.configureTable();
        }
    }
}
