/*
 * A report window for printing one stored invoice document: the user enters a warehouse code, a
 * document number, a currency label and a ratio, then presses one of five print buttons.
 * printPressed takes the button's label and report name and first calls unosIspravanDo, which
 * copies the screen values into fields through saEkrana and checks them. It then loads the
 * warehouse row and company data into a parameter map and asks StampaDialog for print options.
 * Finally it hands PokreniReport an SQL query, the three query arguments and that map. The year
 * has no field on screen and comes only from a constructor.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvjestajRacuniFakt extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtBrdok;
    private JTextField txtValuta;
	private JTextField txtOdnos;
    /**
     * Filled from the text fields by saEkrana before each print; godina has no field and keeps
     * whatever a constructor gave it.
     */
    private int sifras = 0;
    private int brdok = 0;
    private int godina = 0;
    private String valuta = "";
	/**
	 * Divisor for the amounts in the invoice query. saEkrana sets it to 1 when the text does not
	 * parse.
	 */
	private double odnos = 0.0;

    /**
     * Uses the company's working year as the document year.
     */
    public IzvjestajRacuniFakt(Application aApp) {
        super(aApp);
        setTitle("Računi");
        godina = Procedure.godina_preduzeca;
        pack();
    }

    /**
     * The year can be chosen only here. It has no field on screen, and the other constructor
     * takes the company's year.
     */
    public IzvjestajRacuniFakt(Application aApp, int aSifras, int aBrdok, int aGodina) {
        // txtSifras and txtBrdok are assigned only in initComponents, so the setText calls below
        // need super to have run it already. Field initializers such as sifras = 0 run after super
        // returns, so giving a text field an initializer would wipe the component built there.
        super(aApp);
        setTitle("Računi");
        sifras = aSifras;
		godina = aGodina;
		brdok = aBrdok;
        // The numbers are written into the fields because saEkrana re-reads sifras and brdok from
        // the text during validation. godina is not overwritten, since it has no field.
        txtSifras.setText(""+sifras);
        txtSifras.setText(""+sifras);
        txtBrdok.setText(""+brdok);
        pack();
    }

    /**
     * ************************************************************************************************
     * Pravi komponente
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // The document arguments restrict what can be typed: a three-place number for the
        // warehouse code and nine places for the document number below.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(170);
        // Fills txtSifrasNatpis with SKLA.NAZIV for the typed code. unosIspravanDo treats an empty
        // name as an unknown warehouse code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The browse list offers only warehouses whose SIFRAP is the current company's code.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtBrdok = SwingUtil.createSelectAllTextField(63, true, SwingConstants.RIGHT);
        txtBrdok.setDocument(new NumberDocument(9));
        txtBrdok.addFocusListener(new ProveraUnosaListener(this));
        txtValuta = SwingUtil.createSelectAllTextField(50, true);
        txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// Default currency label by Opcije.verzija, compared without case. "S" gives Din, "C"
		// gives EUR and any other value gives KM. "H" gives HRK for a company year before 2023 and
		// EUR from 2023; for example "h" with year 2022 gives HRK.
		txtValuta.setText((Opcije.verzija.equalsIgnoreCase("S") ? "Din"
              : (Opcije.verzija.equalsIgnoreCase("H") ? (Procedure.godina_preduzeca < 2023 ? "HRK" : "EUR")
              : (Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM"))));
		txtOdnos = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtOdnos.setDocument(new NumberDocument(9,5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		// A ratio of 1 leaves the amounts as stored.
		txtOdnos.setText("1");
    }

    /**
     * **************************************************************************************************
     * Pravi layout komponenti.
     *
     * @param aContainer Container u koji se dodaju komponente.
     */
    protected void layoutComponentsWest(Container aContainer) {
        // Four grid rows, one per input, in screen order. Placing the grid at SOUTH of the border
        // pane keeps the rows at the bottom of the west area.
        JPanel content = createGridPane(4, 1);
        JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 114));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dokumenta:", 114));
        row.add(txtBrdok);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta:", 114));
        row.add(txtValuta);
        content.add(row);
        row = createFlowPane();
		row.add(SwingUtil.createJLabel("Odnos:", 114));
		row.add(txtOdnos);
		content.add(row);
        content1.add(content, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    protected void layoutComponentsEast(Container aContainer) {
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		// The option is read here only to print it to the console; the logo parameter is decided
		// in printPressed.
		SystemOut.println("opcija_logo---"+opcija_logo);

        JPanel content = createGridPane(0, 1);
        // The first three labels are the exact strings printPressed compares aName with. Renaming
        // one of them sends that button down the receipt query path.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Faktura (avio karta)", "IzvRacuniPoreskaFakturaLogoAvio")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Faktura (avio karta sa ID-om)", "IzvRacunPoreskaFakturaLogo2")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Faktura (hotelski smestaj)", "IzvRacuniPoreskaFakturaLogoHotel")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Racun (sa provizijom)", "RacunProvizija1")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Racun (bez provizije)", "RacunBezProvizije")));

        aContainer.add(content);
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    protected void layoutComponentsSouth(Container aContainer) {
    }


    public void printPressed(Component aControl, String aName, String aReport) {
        // aControl is the print button and matches no field, so every check runs and the fields
        // are refreshed from the screen.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        Map paramsMap = new HashMap();

        paramsMap.put("napomena1", "");
		boolean opcija_logo_v = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		// Example: with Opcije.staragod "D:/x/" and option description "logo1", the parameter
		// becomes D:\x\gif\logo1.gif. When the option is off, no logo parameter is added.
		String opcija_logoFileV = opcija_logo_v ? Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI) : "logo";
		if (opcija_logo_v)
			paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + opcija_logoFileV + ".gif"));

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        // Reads the warehouse for this company and code. If no row is found, sklaid is 0 and the
        // warehouse texts are blank, so the queries below match nothing.
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        int sklaid = (result) ? rs.getIntAtCol("ID") : 0;
        String naziv_skladista = (result) ? rs.getStringAtCol("NAZIV") : "";
        paramsMap.put("identbroj_skladista", (result ? rs.getStringAtCol("IDENTBROJ") : ""));
        paramsMap.put("telefon_skladista", (result ? rs.getStringAtCol("TEL") : ""));
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", naziv_skladista);
        paramsMap.put("ime_valute", valuta);
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
        paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
        paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
        paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
        paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvRacuniPoreskaFaktura", aName);
        // If the dialog is cancelled, nothing is queried or printed.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            ArrayList params = new ArrayList();
            // The order must be sklaid, godina, brdok, matching the three ? placeholders in sql,
            // sql2 and sql3. The same list is passed to the buyer query and to the report.
            params.add(new Integer(sklaid));
            params.add(new Integer(godina));
            params.add(new Integer(brdok));
            String opcFiskRacun = ",F.BRFISK FISKRAC";
            String ID = "";
            // Starts as true, so any label other than the three invoice labels uses the
            // per-document total query sql2.
            boolean priznanica = true;
			if (aName.equalsIgnoreCase("Faktura (avio karta sa ID-om)"))
                priznanica = false;
			if (aName.equalsIgnoreCase("Faktura (avio karta)"))
				priznanica = false;
			if (aName.equalsIgnoreCase("Faktura (hotelski smestaj)"))
				priznanica = false;
            // odnos is joined into the text as a divisor of IZNOSPOR, VRED and CENA. With odnos
            // 2.0, a stored VRED of 150 prints as 75. OTPIZV becomes an empty string when the
            // FIN_VK1 option is on. ID is empty, so it adds nothing.
            String sql = "SELECT F.VALUTA,F.OTPREM,F.KONTO,F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV,  (F.IZNOSPOR/"+odnos+") IZNOSPOR,F.BRDOK,F.BRDOK AS DOK,POR.PROCENAT PDV,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,"
            		  + " F.DATUM DPO,(F.VRED/"+odnos+") VRED,F.RBR,F.GODINA,F.JM,CONCAT((' '+F.USLUGA),' ',F.OPIS)OPIS,F.KOL,(F.CENA/"+odnos+") CENA,K.NAZIV NAZIV,F.NAPOMENA,"
                          + " K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,ME.NAZIV MJESTO,F.ODNOS,"
                          + (opcija_fin_vk1 ?  "('')OTPIZV " : "F.OTPIZV ") + opcFiskRacun +ID+    
                          " FROM fakt AS F "+
                          " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                          " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                          " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                          " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                          " where F.SKLAID = ? "+
                          " AND (F.GODINA = ? ) "+
                          " AND (F.BRDOK = ? ) "+
                          " ORDER BY F.RBR";

			// Grouping by BRDOK gives one row per document, with VRED and PROVIZIJA summed over
			// its lines.
			String sql2 = "SELECT F.BRDOK,K.SIFRA SIFRAK,K.NAZIV, F.DATUM DPO,SUM(F.VRED) UKUPNO,F.GODINA,F.OPIS, K.ADRESA ADRESA,K.PDVBROJ,ME.NAZIV MJESTO,SUM(PROVIZIJA)PROVIZIJA "
					+ " FROM fakt AS F "+
							" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
							" LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
							" LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
							" LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
							" where F.SKLAID = ? "+
							" AND (F.GODINA = ? ) "+
							" AND (F.BRDOK = ? ) "+
							" GROUP BY F.BRDOK";

			String sql3 = "SELECT RBR, KUPAC ,IDKARTE "+
							" FROM kupac "+
							" where SKLAID = ? "+
							" AND (GODINA = ? ) "+
							" AND (BRDOK = ? ) ";

			if (aName.equalsIgnoreCase("Faktura (avio karta sa ID-om)")) {

				// Builds one line per kupac row. For example, RBR 1, buyer A and ticket 55 give
				// "1. A, 55". No rows gives an empty parameter.
				CursorTableModel kupci = DataCollector.vratiKursorZa(sql3, params);
				String i_kupci = "";
				for(int k=0;k<kupci.getRowCount();k++){
				 i_kupci += kupci.getStringAtCol(k, "RBR") + ". " + kupci.getStringAtCol(k, "KUPAC") + ", " + kupci.getStringAtCol(k, "IDKARTE") + "\n";
				}
				SystemOut.println( "--------------------------------" + i_kupci);
				paramsMap.put("kupac_idkarte", i_kupci);
			}else{

				 // Same list without the ticket ID, for example "1. A".
				 CursorTableModel kupci = DataCollector.vratiKursorZa(sql3, params);
				 String i_kupci = "";
				for(int k=0;k<kupci.getRowCount();k++){
				 i_kupci += kupci.getStringAtCol(k, "RBR") + ". " + kupci.getStringAtCol(k, "KUPAC") + "\n";
				}
				SystemOut.println( "--------------------------------" + i_kupci);
				paramsMap.put("kupac_idkarte", i_kupci);
			}

            // The three invoice buttons get the per-line query sql; the two receipt buttons get
            // sql2.
            new PokreniReport(aReport, priznanica ? sql2 : sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        }
    }

    /**
     * ************************************************************************************************
     * Preuzima unesene vrijednosti sa ekrana.
     */
    public void saEkrana() {
        // Unparsable or empty numbers become 0, which unosIspravanDo rejects for the warehouse and
        // document fields.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        brdok = NumberUtil.strToIntDef(txtBrdok.getText().trim(), 0);
        valuta = txtValuta.getText().trim();
		odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1);
    }

    /**
     * ************************************************************************************************
     * Provjerava ispravnost unesenih podataka pri promjeni komponente.
     *
     * @param aControl Komponenta za koju se provjerava unos.
     * @return true ako je unos ispravan, false ako nije ispravan.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Checks run in screen order and stop at the control being left. Leaving the warehouse
        // field checks nothing. Leaving the document field checks only the warehouse. Any other
        // control also requires a non-zero document number.
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtBrdok) {
            return true;
        }
        if (brdok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtBrdok, true);
            return false;
        }
        // Currency and ratio are never checked; every path from here returns true.
        if (aControl == txtValuta) {
            return true;
        }
		return true;
    }
}
