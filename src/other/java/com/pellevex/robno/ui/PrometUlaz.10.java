/*
 * Shows, reads and deletes the item lines of one stock movement document on a Swing frame, where
 * the document header in promet is chosen by warehouse, optional year, movement kind, document
 * number and partner warehouse. onShow queries the header's lines into kursorZaListu, and
 * configureTable binds that cursor to tblSpisak and sizes its columns. onItemSelect copies a
 * picked Rbr into the form, and citanjeStavke then loads that promets row and its article into the
 * fields. brisanje checks stock, deletes the row and cascades the deletion to linked documents;
 * posleUspeleAkcije then reloads the list and refocuses the form. Each database call gets its own
 * dodajUslov/dodajUpis calls, which the code repeats before every call.
 */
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
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {

    /**
     * Passed to Procedure.upisCena when a linked price-level line's old price is restored.
     */
    private String vrstaSkladista = "";
    /**
     * Compared with "PU", "PI" and "UK" in brisanje, and bound to P.VRPROM in the list query.
     */
    private String vrprom = ""; // ulazni, izlazni, ...

    /**
     * sklaid, godina, vrprom, dok and prsid select the header; prometid is that header's ID and,
     * with rbr, keys one promets row.
     */
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int nomenid = 0;
    private int dok = 0;

    private int rbr;
    private int sifran;
    /**
     * The fields from kol to ulpdvtros mirror promets columns of the same names; citanjeStavke
     * sets each to 0 or "" when the row is not found.
     */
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

    // kolicine po velicinama
    private double kol1 = 0;
    /**
     * Read from KOL1..KOL20 only when opcija_velicina is on; otherwise they keep their last
     * values.
     */
    private double kol2 = 0;
    private double kol3 = 0;
    private double kol4 = 0;
    private double kol5 = 0;
    private double kol6 = 0;
    private double kol7 = 0;
    private double kol8 = 0;
    private double kol9 = 0;
    private double kol10 = 0;
    private double kol11 = 0;
    private double kol12 = 0;
    private double kol13 = 0;
    private double kol14 = 0;
    private double kol15 = 0;
    private double kol16 = 0;
    private double kol17 = 0;
    private double kol18 = 0;
    private double kol19 = 0;
    private double kol20 = 0;

    /**
     * Net invoice price per unit and net invoice amount, both after the discount amount; see
     * citanjeStavke.
     */
    private double faktcenr;
    private double iznfaktr;

    // serija
    private String serija = "";
    /**
     * Loaded only when series are on and the BUTIK option is off; it is null when the row is
     * missing.
     */
    private Date rok_trajanja;

    private String oznakaArtikla = "";

    /**
     * Fields from koloBroj to debljina are read only when opcija_trupci is on.
     */
    private String koloBroj = "";    
    private int redniKoloBroj = 0;
    private String kvalitet = "";
    private double brojKomada = 0;
    private double duzina = 0;
    private double precnik = 0;
    private double sirina = 0;
    private double debljina = 0;
    
    /**
     * Static, so one setting is shared by every instance of this frame.
     */
    public static boolean opcija_trupci = false;

    private JTextField txtRbr;
    private JTextField txtBar;

    /**
     * Filled by onShow; onItemSelect reads column 0 of it, which is the Rbr column of the query.
     */
    CursorTableModel kursorZaListu;

    private int godina = 0;
    private boolean fab_broj = false;
    private boolean opcija_velicina = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    private boolean opcijaCijenaSvaSkladista = false;
    
    private boolean opcija_dragstes = false;
   
    /**
     * Deletes the current line (prometid, rbr) and returns the outcome of the last insert or
     * delete it ran; it returns false at once when the stock check fails.
     */
    public boolean brisanje() {
       
        // NI_DOK is read from the header before anything is deleted, so the linked price-level
        // document can still be found afterwards.
        int ni_dok = 0;
        if (Opcije.nivelacija) {
            dodajUslov("ID", prometid);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            ni_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
        }
        boolean result = false;
        // Articles marked "-" skip the stock check in Procedure.lagerKontrola; all others must
        // pass it with mode "B".
        if (oznakaArtikla.equals("-")) {
            result = true;
        } else {
            result = Procedure.lagerKontrola(this, sklaid, godina, prsid, nomenid, vrprom,
                             kol, nabavniIznos, iznmald, "B");
        }
        if (!result) {
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        // The insert on promets with the same key plus SIFKOR must run first, as the inline
        // comment says: after deleteTab no row matches this PROMETID and RBR.
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        dodajUpis("SIFKOR", Procedure.kor_javna);
        result = insertTab("promets"); //ne smije ici posle deleteTab
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        result = deleteTab("promets");
        // For a transfer, the matching line on the partner's PI document is removed as well. That
        // header has warehouse and partner swapped and the same DOK: with sklaid 3 and prsid 7, it
        // looks for SKLAID 7, PRSID 3, VRPROM PI.
        if (vrprom.equalsIgnoreCase("PU") || vrprom.equalsIgnoreCase("PI")) {
            // brisanje iste stavke na povezanom dokumentu PI drugog skladista
            dodajUslov("SKLAID", prsid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "PI");
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", sklaid);
            CursorTableModel rs = findCol("promet", "ID");
            int promIdPrs = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // A zero ID means no linked header was found, and nothing more is deleted for it.
            if (promIdPrs != 0) {
                dodajUslov("PROMETID", promIdPrs);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets"); //ne smije ici posle deleteTab
                dodajUslov("PROMETID", promIdPrs);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
            }
        }
        // Rows in ulaz_kupac tied to this line are removed only after a successful delete, and
        // only for kind UK with version "S" and the TRIGEMA option on.
        if (result && vrprom.equalsIgnoreCase("UK") && Opcije.verzija.equalsIgnoreCase("S") && Opcija.ukljuceno(Opcija.TRIGEMA)) {
            dodajUslov("PROMETID_UL", prometid); 
            dodajUslov("RBR_UL", rbr);           
            deleteTab("ulaz_kupac");        
        }

        // brisanje stavke povezane nivelacije
        if (Opcije.nivelacija && ni_dok != 0) {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_dok);
            CursorTableModel rs = readTab("promet");
            int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            dodajUslov("PROMETID", promIdNi);
            dodajUslov("RBR", rbr);
            rs = readTab("promets");
            boolean resultAt = !rs.isEmpty();
            if (promIdNi != 0 && resultAt) {
                // STARA and IZM_CENE are read before the line is deleted. When IZM_CENE is set,
                // the article's price in this warehouse is written back to STARA through
                // Procedure.upisCena.
                double staraNi = resultAt ? rs.getDoubleAtCol("STARA") : 0.0;
                boolean icm_cene = resultAt ? rs.getBoolEunAtCol("IZM_CENE") : false;
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                dodajUpis("SIFKOR", Procedure.kor_javna);
                result = insertTab("promets"); //ne smije ici posle deleteTab
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", rbr);
                result = deleteTab("promets");
                // ponovo vracanje cena na stare
                if (icm_cene) {
                    Procedure.upisCena(nomenid, sklaid, godina, vrstaSkladista, 0, staraNi, 0);
                }
            }
        }
        // automatizovana nivelacija 
        if (Opcije.nivelacija && opcijaCijenaSvaSkladista) {
        
            // Builds a one-row cursor with columns RBR and NABCEN holding (rbr, 0) and passes it,
            // with 0, to brisanjeAutoNivelacijeOstalaSkladista.
            Vector<String> kolone = new Vector<String>();
            kolone.add("RBR");
            kolone.add("NABCEN");
            CursorTableModel pom_brisi = new CursorTableModel(kolone);
            Vector<Object> red = new Vector<Object>();
            red.add(rbr);
            red.add(0);
            pom_brisi.addRow(red);
            brisanjeAutoNivelacijeOstalaSkladista(pom_brisi, 0);
            // kraj  automatizovana nivelacija   
        }
        // ako je dokument obrisan, prikazati preostale proknjizene stavke naloga
        if (opcija_dragstes) {
            // If the header itself no longer exists after the delete, any ledger lines in nal
            // still tied to this prometid are reported, one entry per VRSTA/NALOG pair, with the
            // lowest and highest RED.
            dodajUslov("ID", prometid);
            CursorTableModel rs_id = findCol("promet", "ID");            
            if (rs_id.isEmpty()) {
                ArrayList<Object> params = new ArrayList<>();      
                params.add(prometid);                
                String sql_nalog = "SELECT VRSTA, NALOG, MIN(RED) AS MINRED, MAX(RED) AS MAXRED FROM nal WHERE PROMETID = ? GROUP BY VRSTA, NALOG";
                CursorTableModel result_nalog = DataCollector.vratiKursorZa(sql_nalog, params);
                if (!result_nalog.isEmpty()) {
                    String poruka = "Ostali su proknjizeni stavke";
                    for (int i = 0; i < result_nalog.getRowCount(); i++) {
                        // Groups after the first are separated by ";". Two groups give a message
                        // such as "... na vrsti: A nalog: 5 RED(min):1 RED(max):4; na vrsti: B
                        // nalog: 9 RED(min):2 RED(max):2".
                        poruka += (i > 0 ? ";" : "") + " na vrsti: "
                                + result_nalog.getValueAt(i, 0) + " nalog: " + result_nalog.getValueAt(i, 1)
                                + " RED(min):" + result_nalog.getValueAt(i, 2)
                                + " RED(max):" + result_nalog.getValueAt(i, 3);
                    }
                    SwingUtil.prikaziNeispravanUnos(this, poruka);
                }
            }            
        }
        return result;
    }

    /**
     * Runs after a successful action. It reloads the list and the balance, then clears
     * stavkaPronadjena and spoljnaPronadjena before naEkranStavku and naEkranTab2 redraw the form.
     * Finally it marks input valid up to txtRbr, and focuses txtRbr and then txtBar.
     */
    public void posleUspeleAkcije() {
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

    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {//aEditMode za izmenu
        // Only tblSpisak is handled; selections from any other table are ignored.
        if (aTablename.equals("tblSpisak")) {
            txtRbr.setText(kursorZaListu.getValueAt(aRow, 0).toString());
            // In edit mode the cursor goes to the barcode field for changes. Otherwise the line is
            // read at once through CitanjaPoRbrListener, and the whole row stays selected with
            // focus on the table.
            if (aEditMode) {
                SwingUtil.setFocusTo(txtBar, true);
            } else {
                potvrda.odreaguj = true;
                CitanjaPoRbrListener.odreagujZa(txtBar);
                // oznaci cijeli red
                tblSpisak.addRowSelectionInterval(aRow, aRow);
                tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
                SwingUtil.setFocusTo(tblSpisak, true);
            }
        }
    }

    /**
     * Reads the line keyed by prometid and rbr after saEkrana runs, and returns whether it exists.
     * Fields fall back to 0, "" or null when the row is missing, so values from an earlier line
     * are not left behind.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("PROMETID", prometid);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = null;
        
        rs = readTab("promets");
        stavkaPronadjena = !rs.isEmpty();
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
            // SERIJA is read whenever series or BUTIK is on; ROK_TRAJANJA only when BUTIK is off.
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
        nabavniIznos = stavkaPronadjena ? rs.getDoubleAtCol("IZND") : 0.0;
        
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

        // Net unit price = (IZNFAKT - IZNRABAT) / KOL, rounded to 5 decimals only when both the
        // 5-decimal option and sklaProsNabCena are set, else to 3. For example, 100 - 10 over a
        // KOL of 7 gives 12.857. KOL 0 yields 0 and avoids the division.
        faktcenr = stavkaPronadjena && kol != 0 ? 
                NumberUtil.round((iznfakt - iznrabat) / kol, 
                        opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3) : 0;
        iznfaktr = stavkaPronadjena ? (iznfakt - iznrabat) : 0;
        if (opcija_velicina) {
            // KOL is read again here with the same value it got above.
            kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
            kol1 = stavkaPronadjena ? rs.getDoubleAtCol("KOL1") : 0;
            kol2 = stavkaPronadjena ? rs.getDoubleAtCol("KOL2") : 0;
            kol3 = stavkaPronadjena ? rs.getDoubleAtCol("KOL3") : 0;
            kol4 = stavkaPronadjena ? rs.getDoubleAtCol("KOL4") : 0;
            kol5 = stavkaPronadjena ? rs.getDoubleAtCol("KOL5") : 0;
            kol6 = stavkaPronadjena ? rs.getDoubleAtCol("KOL6") : 0;
            kol7 = stavkaPronadjena ? rs.getDoubleAtCol("KOL7") : 0;
            kol8 = stavkaPronadjena ? rs.getDoubleAtCol("KOL8") : 0;
            kol9 = stavkaPronadjena ? rs.getDoubleAtCol("KOL9") : 0;
            kol10 = stavkaPronadjena ? rs.getDoubleAtCol("KOL10") : 0;
            kol11 = stavkaPronadjena ? rs.getDoubleAtCol("KOL11") : 0;
            kol12 = stavkaPronadjena ? rs.getDoubleAtCol("KOL12") : 0;
            kol13 = stavkaPronadjena ? rs.getDoubleAtCol("KOL13") : 0;
            kol14 = stavkaPronadjena ? rs.getDoubleAtCol("KOL14") : 0;
            kol15 = stavkaPronadjena ? rs.getDoubleAtCol("KOL15") : 0;
            kol16 = stavkaPronadjena ? rs.getDoubleAtCol("KOL16") : 0;
            kol17 = stavkaPronadjena ? rs.getDoubleAtCol("KOL17") : 0;
            kol18 = stavkaPronadjena ? rs.getDoubleAtCol("KOL18") : 0;
            kol19 = stavkaPronadjena ? rs.getDoubleAtCol("KOL19") : 0;
            kol20 = stavkaPronadjena ? rs.getDoubleAtCol("KOL20") : 0;
        }        
        // trupci
        if (opcija_trupci) {
            koloBroj = stavkaPronadjena ? rs.getStringAtCol("KOLOBROJ") : "";
            kvalitet = stavkaPronadjena ? rs.getStringAtCol("KVALITET") : "";
            redniKoloBroj = stavkaPronadjena ? rs.getIntAtCol("RBRKOLOB") : 0;
            brojKomada = stavkaPronadjena ? rs.getDoubleAtCol("BRKOM") : 0;
            duzina = stavkaPronadjena ? rs.getDoubleAtCol("DUZINA") : 0;
            precnik = stavkaPronadjena ? rs.getDoubleAtCol("PRECNIK") : 0;
            sirina = stavkaPronadjena ? rs.getDoubleAtCol("SIRINA") : 0;
            debljina = stavkaPronadjena ? rs.getDoubleAtCol("DEBLJINA") : 0;
        }

        // Looks up the article by nomenid to get its SIFRA; a missing article gives sifran 0.
        dodajUslov("ID", nomenid);
        rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        // u polje za barkod upisujemo kataloski broj
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
            // The barcode field is overwritten with the catalogue number only while
            // potvrda.odreaguj is set, and is cleared when the line or the article is missing.
            if (potvrda.odreaguj) {
                txtBar.setText(stavkaPronadjena && !rs.isEmpty() ? rs.getStringAtCol("KATBROJ") + "" : "");
            }
        }
        return stavkaPronadjena;
    }

    public void onShow() {
        // The SQL is rebuilt on each call because the Fab_broj, Katbroj and Serija columns depend
        // on options. Lines are ordered by RBR descending, so the highest number comes first.
        final String SQL_LIST =
                "select PS.RBR as 'Rbr', N.SIFRA as 'Artikal',"
                + (fab_broj ? "N.FAB_BROJ as 'Fab_broj', " : "")
                + (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ? "N.KATBROJ Katbroj, " : "")
                + (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) ? "PS.SERIJA as Serija, " : "")
                + " N.NAZIV as 'Naziv', PS.KOL as 'Kolicina', PS.FAKTCEN as Fakt_" + Nazivi.cijena(false) + ", "
                + " PS.IZNFAKT as 'Fakt_iznos', PS.RABAT as 'Rabat%', PS.IZNRABAT , PS.OZN2 as 'T', PS.RAZCEN as 'Marza%',"
                + "PS.IZNRAZD, PS.MALCEN as " + Nazivi.Cijena(false) + ", PS.IZNMALD as 'Iznos',"
                + "(PS.AKCIZA * PS.KOL)AKCIZA,(PS.TAKSA * PS.KOL)TAKSA,PS.IZNRED,PS.IZNRED1,PS.ULPDV,IZPDV,NOMENID "
                + " from promets as PS  "
                + " left outer join promet as P on PS.PROMETID=P.ID "
                + " left outer join nomen as N on PS.NOMENID=N.ID "
                + " where  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

        ArrayList<Object> params = new ArrayList<Object>();
        // Parameters must follow the placeholder order SKLAID, GODINA (only with several years),
        // VRPROM, DOK, PRSID.
        params.add(new Integer(sklaid));
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(new String(vrprom));
        params.add(new Integer(dok));
        params.add(new Integer(prsid));
        kursorZaListu = DataCollector.vratiKursorZa(SQL_LIST, params);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // A cursor with no columns leaves the table as it was.
        if (kursorZaListu.getColumnCount() != 0) {
            tblSpisak.setModel(kursorZaListu);
            tblSpisak.setName("tblSpisak");

            // Columns given 0, 0, 0 stay in the model but take zero width. These include IZNRABAT,
            // AKCIZA and NOMENID, as well as Artikal when the option value is 1320.
            SwingUtil.setColumn(tblSpisak, "Rbr", 3, 5, 40);
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
                SwingUtil.setColumn(tblSpisak, "Artikal", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "Katbroj", 35, 75, 125);
            } else {
                SwingUtil.setColumn(tblSpisak, "Artikal", 10, 30, 80);
            }
            if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
                SwingUtil.setColumn(tblSpisak, "Serija", 45, 55, 95);
            }
            if (fab_broj) {
                SwingUtil.setColumn(tblSpisak, "Fab_broj", 45, 55, 95);
            }
            SwingUtil.setColumn(tblSpisak, "Naziv", 70, 150, 250);
            SwingUtil.setColumn(tblSpisak, "Kolicina", 10, 35, 100);
            SwingUtil.setColumn(tblSpisak, "Fakt_" + Nazivi.cijena(false), 10, 35, 100);
            SwingUtil.setColumn(tblSpisak, "Fakt_iznos", 10, 35, 100);
            SwingUtil.setColumn(tblSpisak, "Rabat%", 10, 35, 50);
            SwingUtil.setColumn(tblSpisak, "T", 3, 5, 20);
            SwingUtil.setColumn(tblSpisak, "Marza%", 10, 35, 60);
            SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 10, 35, 100);
            SwingUtil.setColumn(tblSpisak, "Iznos", 10, 35, 100);
            SwingUtil.setColumn(tblSpisak, "IZNRABAT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "TAKSA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRED", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRED1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "ULPDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);

            // With the option value 1320, the parent layout is called with 0.86; otherwise it is
            // called with its default.
            if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
                super.configureTable(0.86);
            } else {
                super.configureTable();
            }
        }
    }
}
