/*
 * A report screen for printing one invoice-type document. The user enters a warehouse code, a
 * document number and a currency. initComponents builds the input fields and the layout methods
 * place them beside a column of print buttons. When a button is pressed, printPressed validates
 * the input through unosIspravanDo, which first copies the screen into sifras, brdok and valuta
 * via saEkrana. It then looks up the warehouse, builds a report parameter map and a parameterised
 * query over the fakt rows, and hands them to an account-selection form. Which form is used
 * depends on the button caption.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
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

public class IzvjestajRacuniBnTelevizija extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtBrdok;
	private JTextField txtValuta;
	private JTextField txtOdnos;

	/**
	 * Values copied from the text fields by saEkrana; 0 means no number was entered or the text
	 * did not parse. godina is set only by a constructor.
	 */
	private int sifras = 0;
	private int brdok = 0;
	private int godina = 0;
	private String valuta = "";

	/**
	 * Takes the year from Procedure.godina_preduzeca, so the report reads documents of the
	 * company's current year.
	 */
	public IzvjestajRacuniBnTelevizija(Application aApp) {
		super(aApp);
		
		setTitle("Računi");
		godina = Procedure.godina_preduzeca;
		this.pack();
	}

	/**
	 * Only this constructor takes godina from the caller, and the screen never edits it. A frame
	 * opened with the one-argument constructor queries the company's year.
	 */
	public IzvjestajRacuniBnTelevizija(Application aApp, int aSifras, int aBrdok, int aGodina) {
		super(aApp);
		
		setTitle("Računi");
		
		sifras = aSifras;
		godina = aGodina;
		brdok = aBrdok;
		
		// The text fields must already exist here, so this relies on super(aApp) having created
		// them. On print, sifras and brdok are re-read from these fields, so the prefilled values
		// hold only while the user leaves them unchanged.
		txtSifras.setText("" + sifras);
		
		txtSifras.setText("" + sifras);
		txtBrdok.setText("" + brdok);

		this.pack();
	}

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(170);
		// Two lookups on the same warehouse field fill the name and the warehouse type from SKLA
		// by SIFRA. unosIspravanDo later treats an empty name as an invalid code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The browse over SKLA is limited to warehouses of the current company through the WHERE
		// SIFRAP= condition and Procedure.sifra_preduzeca.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
				new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca) }, 
				application, "registar.skla"));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA",
				"VRSTA_SKLADISTA"));

		txtBrdok = SwingUtil.createSelectAllTextField(63, true, JTextField.RIGHT);
		txtBrdok.setDocument(new NumberDocument(9));

		txtBrdok.addFocusListener(new ProveraUnosaListener(this));

		txtValuta = SwingUtil.createSelectAllTextField(50, true);
		txtValuta.setDocument(new StringDocument(6));
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		// The default currency follows Opcije.verzija, compared case-insensitively: "S" gives Din,
		// "H" gives HRK, "C" gives EUR, and any other value gives KM. For example, "h" yields
		// "HRK".
		txtValuta.setText((Opcije.verzija.equalsIgnoreCase("S")?"Din":
			(Opcije.verzija.equalsIgnoreCase("H")?"HRK":
			(Opcije.verzija.equalsIgnoreCase("C")?"EUR":"KM"))));
		
		txtOdnos = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtOdnos.setDocument(new NumberDocument(9,5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		txtOdnos.setText("1");
		
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Four rows, one per input line. The grid sits at SOUTH of a border pane, so the rows hug
		// the bottom of the west area.
		JPanel content = createGridPane(4, 1);
		JPanel content1 = createBorderPane();
		JPanel pane;

		pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Skladište:", 114));
		pane.add(txtSifras);
		pane.add(txtSifrasNatpis);
		pane.add(txtSifrasVrsta);
		content.add(pane);

		pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Broj dokumenta:", 114));
		pane.add(txtBrdok);
		content.add(pane);

		pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Valuta:", 114));
		pane.add(txtValuta);
		content.add(pane);
		
		pane = createFlowPane();
		pane.add(SwingUtil.createJLabel("Odnos:", 114));
		pane.add(txtOdnos);
		content.add(pane);

		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);
	}

	
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);
		
	
		SystemOut.println("opcija_logo---"+opcija_logo);
		
		// Zero rows and one column stack any number of buttons in a single column. printPressed
		// tests the euro, SFOR and INO captions by exact text, so renaming one of those buttons
		// must be mirrored there.
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun BN", "IzvBnTvRacuniPoreskaFaktura")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Predračun BN", "IzvBnTvPredracun")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun Popust", "IzvBnTvRacuniPoreskaFakturaRabat")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun euro", "IzvBnTvRacuniPoreskaFakturaEuro")));

		content.add(createButton(new IzvStampaPodatakaAction(this, "Predračun euro", "IzvBnTvPredracunEuro")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Predračun popust", "IzvBnTvPredracunRabat")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun euro PDV", "IzvBnTvRacuniPoreskaFakturaEuroPdv")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun popust potpis", "IzvBnTvRacuniPoreskaFakturaRabatPotpis")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun euro popust", "IzvBnTvRacuniPoreskaFakturaRabatEuro")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Knjižna euro", "IzvBnTvRacuniKnjiznaEuro")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Predračun euro PDV", "IzvBnTvPredracunEuroPdv")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun euro potpis", "IzvBnTvRacuniPoreskaFakturaEuroPotpis")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun avans", "IzvBnTvRacuniAvans")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun SFOR", "IzvBnTvRacuniPoreskaFakturaSfor")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Knjižna obavjest", "IzvBnTvRacuniKnjizna")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun INO", "IzvBnTvRacuniPoreskaFakturaIno")));

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// When aControl is none of the text fields, every check in unosIspravanDo runs, up to the
		// document number.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("napomena1", "");
		// Image paths are built from Opcije.staragod with forward slashes turned into backslashes.
		// For example, "C:/app/" becomes "C:\app\gif\logo_bntv.jpg".
		paramsMap.put("logo", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + "logo_bntv" + ".jpg"));
		paramsMap.put("logo_pecat", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + "pecat_bntv" + ".jpg"));

		// SIFRAP and SIFRA select the current company's warehouse row for readTab("skla").
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// If no warehouse matches, sklaid becomes 0 and the name, ident number and phone
		// parameters are empty strings.
		boolean result = !rs.isEmpty();

		int sklaid = (result ? rs.getIntAtCol("ID") : 0);
		String naziv_skladista = (result ? rs.getStringAtCol("NAZIV") : "");
		
		dodajUslov("SKLAID", sklaid);
		dodajUslov("GODINA", godina);
		dodajUslov("BRDOK", brdok);
		
		CursorTableModel ctmPromet = readTab("FAKT");
		// opisid comes from the first FAKT row of the document, or is 0 when the document has no
		// rows. It is passed on to the selection form.
		int opisid = !ctmPromet.isEmpty() ? ctmPromet.getIntAtCol("OPISID") : 0;
		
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
		


		// When FIN_VK1 is on, the OTPIZV column is replaced by an empty string instead of
		// F.OTPIZV.
		boolean opcija_fin_vk1 = Opcija.ukljuceno(Opcija.FIN_VK1);
		// The order must match the three placeholders in the query: SKLAID, then GODINA, then
		// BRDOK.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(sklaid));
		params.add(new Integer(godina));
		params.add(new Integer(brdok));
		String opcFiskRacun = ",F.BRFISK FISKRAC";
		// The PLACANJE column is selected only when Dodatak.bn_televizija() is true. The leading
		// and trailing spaces keep the column list well formed either way.
		String sqlPlacanje = Dodatak.bn_televizija() ? " F.PLACANJE, " : "";
		
		// Returns every fakt row of the chosen document ordered by RBR. Left joins keep rows that
		// lack a partner, tax, place or service. PROCPDV and PDV fall back to 0 without a tax row.
		// MJESTO holds the partner's ZIRORAC when K.MESTO is 0, otherwise the place name. Several
		// columns appear under two aliases, such as BRDOK and DOK.
		String sql = "SELECT F.VALUTA,'BIJELJINA' OTPREM,"+sqlPlacanje+" F.KONTO,F.VRED_POR VREDPOR,COALESCE(POR.PROCENAT,0)  PROCPDV, COALESCE(POR.PROCENAT, 0) PDV,"
				+ " F.IZNOSPOR,F.IZNOSPOR AS IZPDV,F.BRDOK,F.BRDOK AS DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,F.DATISP_OD,F.DATISP_DO,"
				+ " F.DATUM DPO,F.VRED,F.VRED AS IZNMALD,F.RBR,F.GODINA,F.JM, F.OPIS, F.KOL,F.CENA,K.NAZIV NAZIV,F.NAPOMENA,F.KNJIZENO,"
				+ " K.MATICNI MATICKOMT,K.ADRESA ADRESA,(K.IDENTBROJ) IDENTKOMT,K.PDVBROJ,F.IZNOSRAB,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"
				+ " ((IF(K.MESTO = 0, K.ZIRORAC, ME.NAZIV))) MJESTO,F.ODNOS,(null)SALDO,F.KAMATA,F.PR_SALDO,F.OZNAKA,F.RABVEL," + (opcija_fin_vk1 ? "('')OTPIZV " : "F.OTPIZV ") + opcFiskRacun+" FROM fakt AS F "
				+ " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
				+ " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "
				+ " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
				+ " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "
				+ " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "
				+ " where F.SKLAID = ? "
				+ " AND (F.GODINA = ? ) "
				+ " AND (F.BRDOK = ? ) "
				+ " ORDER BY F.RBR";
		
		
		SystemOut.println(sql);

		// euro, SFOR and INO reports go through the export account selection form
		if (aName.equalsIgnoreCase("Račun euro")
				||aName.equalsIgnoreCase("Predračun euro")
				||aName.equalsIgnoreCase("Račun euro PDV")
				||aName.equalsIgnoreCase("Račun euro popust")
				||aName.equalsIgnoreCase("Knjižna euro")
				||aName.equalsIgnoreCase("Predračun euro PDV")
				||aName.equalsIgnoreCase("Račun euro potpis")
				||aName.equalsIgnoreCase("Račun SFOR")
				||aName.equalsIgnoreCase("Račun INO")) {
			// The title argument is "Račun" for captions starting with Račun and "Predračun" for
			// those starting with Predračun; any other caption passes through whole. For example,
			// "Račun SFOR" gives "Račun" and "Knjižna euro" stays as it is.
			IzvRacIzborZiroracunaIzvoz form = new IzvRacIzborZiroracunaIzvoz(application, aReport, (aName.startsWith("Račun") ? "Račun" : (aName.startsWith("Predračun") ? "Predračun" : aName)), sql, params, paramsMap,opisid);
			application.showFrame(form);
		} else {
			// Every other caption lands here, such as "Račun BN", "Predračun popust" or "Knjižna
			// obavjest".
			IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport, (aName.startsWith("Račun") ? "Račun" : (aName.startsWith("Predračun") ? "Predračun" : aName)), sql, params, paramsMap,opisid);
			application.showFrame(form);
		}
	}

	@Override
	public void saEkrana() {
		// strToIntDef yields 0 for empty or non-numeric text, so blank fields reach validation as
		// 0.
		sifras = NumberUtil.strToIntDef((txtSifras.getText().trim()), 0);
		brdok = NumberUtil.strToIntDef((txtBrdok.getText().trim()), 0);
		valuta = txtValuta.getText().trim();
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Validation runs in the order of the fields, and leaving a field checks only what comes
		// before it. Leaving the warehouse field accepts it at once, because the name lookup has
		// not yet been judged.
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty name field means the lookup found no warehouse for the entered code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Leaving the document-number field checks only the warehouse, so the number itself is not
		// required until a later control or a print button triggers validation.
		if (aControl == txtBrdok) {
			return true;
		}

		if (brdok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtBrdok, true);
			return false;
		}
		if (aControl == txtValuta) {
			return true;
		}

		return true;
	}
}
