/*
 * Lets a member of a complaint's quality-control team record numbered activities against one
 * article line of a supplier complaint, attach a file to each one and mark a proposed outcome. The
 * user enters a document number, then an article line, then an activity number, date and comment.
 * unosIspravanDo checks these in that order and loads the complaint, partner, article and group
 * names along the way. Rows live in reklamacija_res_kk, keyed by complaint id, article line and
 * activity number. citanje and naEkran load a row, saEkrana reads the form back, and upis inserts
 * it, mails staff and may open the proposal form. Picking a file moves it into a per-company
 * folder and saves the row; the table lists the document's activities and opens a row's file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.prenos.Mail;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ReklamacijaResavanjeKontroleKvaliteta extends PrometFrame {
	private static final long serialVersionUID = 1L;
	private JTextField txtDok;
	private JTextField txtSifrak;
	private JTextField txtNazivReklamacije;
	private JTextField txtRbrArtikla;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtGrupaArtikla;
	private JTextField txtGrupaRekNatpis;
	private JTextField txtPodgrupaRekNatpis;
	private JTextField txtRbrAktivnosti;
	private JTextField txtDatumPreduzeteAktivnosti;
	private JTextArea txtKomentarPreduzeteAktivnosti;
	private JTextField txtFilePreduzeteAktivnosti;
	private JRadioButton radioPovratRobe;
	private JRadioButton radioZadrzavanjeRobeOtpis;
	private JRadioButton radioZadrzavanjeRobeUpotreba;

	private JTextField txtDatumPoslednjeIzmene;

	/**
	 * Id of the reklamacija_dob row found for the entered DOK. It is the first part of every
	 * reklamacija_res_kk key used below, and stays 0 until unosIspravanDo finds the document.
	 */
	private int reklamacijaid = 0;
	private int dok = 0;
	private int komtid = 0;

	/**
	 * Article line number inside the complaint, stored as RBR_REKL. Together with rbr_aktivnost it
	 * completes the three-part key used by citanje, upis and brisanje.
	 */
	private int rbr_artikla = 0;
	private int nomenid = 0;
	private int nomen = 0;
	private String grupaRekNatpis = "";
	private int grupaRek = 0;
	private String podgrupaRekNatpis = "";
	private int podgrupaRekid = 0;
	private String grupaArtikla = "";
	private int rbr_aktivnost = 0;
	private Date datumAktivnost = null;
	private String komentaraktivnost = "";
	File file = null;
	/**
	 * Path written to LOKACIJA by upis. citanje sets it to the stored path, so re-saving keeps the
	 * existing attachment; a newly picked file replaces it with its moved location.
	 */
	String lokacijaNaServeru = "";
	/**
	 * Path of the attachment as read from the stored row. brisanje deletes the file at this path
	 * after the row is removed.
	 */
	String lokacijaDatoteke = "";
	private boolean povrat = false;
	private boolean zadrzavanjeOtpis = false;
	private boolean zadrzavanjeUpotreba = false;

	private Date datumPoslednjeIzmene = null;

	CursorTableModel kursorZaListu = new CursorTableModel();
	CursorTableModel kursorZaListu1 = new CursorTableModel();

	private JButton btnDeleteDok;

	/**
	 * The list starts with an empty cursor so the table has a model before onShow runs a query for
	 * the current document.
	 */
	public ReklamacijaResavanjeKontroleKvaliteta(Application aApp) {
		super(aApp);
		this.setTitle("Aktivnost tima i ostvareni rezultati");
		kursorZaListu = new CursorTableModel();
		tblSpisak.setModel(kursorZaListu);
		pack();
	}

	protected void initComponents() {
		txtDok = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));
		// Binds a browse lookup for complaint documents to the DOK field; unosIspravanDo binds it
		// again each time DOK itself is validated.
		KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application,
				potvrda);

		txtSifrak = SwingUtil.createReadOnlyTextField(316, SwingConstants.LEFT);
		txtNazivReklamacije = SwingUtil.createReadOnlyTextField(316, SwingConstants.LEFT);

		txtRbrArtikla = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtRbrArtikla.addFocusListener(new ProveraUnosaListener(this));
		txtRbrArtikla.setDocument(new NumberDocument(4));
		// The browse receives dok as it is here, 0 while the form is being built. unosIspravanDo
		// therefore binds it again once a document has been read.
		KeyListeners.poveziBrowseReklamacijaArtikal(txtRbrArtikla, application,
				dok, potvrda);

		txtSifran = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(265);

		txtGrupaArtikla = SwingUtil.createReadOnlyTextField(185);

		txtGrupaRekNatpis = SwingUtil.createReadOnlyTextField(316);

		txtPodgrupaRekNatpis = SwingUtil.createReadOnlyTextField(316);

		txtRbrAktivnosti = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtRbrAktivnosti.addFocusListener(new ProveraUnosaListener(this));
		txtRbrAktivnosti.setDocument(new NumberDocument(4));

		txtDatumPreduzeteAktivnosti = SwingUtil.createSelectAllTextField(80,
				true);
		txtDatumPreduzeteAktivnosti.setDocument(new DateDocument());
		txtDatumPreduzeteAktivnosti.addFocusListener(new ProveraUnosaListener(
				this));
		// SviPodaciZaSifruListener is attached to the date field; onItemSelect fires this same
		// listener directly to load the row picked in the list.
		txtDatumPreduzeteAktivnosti
				.addFocusListener(new SviPodaciZaSifruListener(this));

		txtKomentarPreduzeteAktivnosti = SwingUtil.createTextArea();
		txtKomentarPreduzeteAktivnosti
				.addFocusListener(new ProveraUnosaListener(this));

		txtFilePreduzeteAktivnosti = SwingUtil.createSelectAllTextField(240,
				true);
		txtFilePreduzeteAktivnosti.addFocusListener(new ProveraUnosaListener(
				this));
		txtFilePreduzeteAktivnosti.setDocument(new StringDocument(200));

		radioPovratRobe = SwingUtil.createJRadioButton("POVRAT ROBE", false);
		radioPovratRobe.addActionListener(this);

		radioZadrzavanjeRobeOtpis = SwingUtil.createJRadioButton(
				"ZADRŽAVANJE ROBE-OTPIS ROBE", false);
		radioZadrzavanjeRobeOtpis.addActionListener(this);
		radioZadrzavanjeRobeUpotreba = SwingUtil.createJRadioButton(
				"ZADRŽAVANJE ROBE-UPOTREBA ROBE", false);
		radioZadrzavanjeRobeUpotreba.addActionListener(this);

		txtDatumPoslednjeIzmene = SwingUtil.createReadOnlyTextField(100);

		// The delete-document button goes through BrisanjeDokAction, which ends in
		// deleteDokPressed and brisanjeDok below.
		btnDeleteDok = createButton(new BrisanjeDokAction(this,
				"Brisanje dokumenta"));
		btnDeleteDok.setBackground(new Color(97, 168, 255));

	}

	/**
	 * Bottom strip: the delete button, a 600-pixel empty label that pushes the rest to the right,
	 * and the read-only date of the last change.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row;
		JPanel PrikazPodataka = createGridPane(0, 1);

		row = createFlowPane();
		row.add(btnDeleteDok);
		row.add(SwingUtil.createJLabel("", 600));
		row.add(SwingUtil.createJLabel("Datum poslednje izmene:", 100));
		row.add(txtDatumPoslednjeIzmene);
		PrikazPodataka.add(row);

		aContainer.add(PrikazPodataka);
	}

	private JPanel buildPrviPanel() {
		JPanel osnovniPodaci = createGridPane(0, 1);
		SwingUtil.addTitledBorder(osnovniPodaci, " OSNOVNI PODACI O ARTIKLU ");
		JPanel row;

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok:", 90));
		row.add(txtDok);
		osnovniPodaci.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 90));
		row.add(txtSifrak);
		osnovniPodaci.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv reklamacije:", 90));
		row.add(txtNazivReklamacije);
		osnovniPodaci.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", 90));
		row.add(txtRbrArtikla);
		osnovniPodaci.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 90));
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		osnovniPodaci.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa artikla:", 90));
		row.add(txtGrupaArtikla);
		osnovniPodaci.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa rekl.:", 90));
		row.add(txtGrupaRekNatpis);
		osnovniPodaci.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa rekl.:", 90));
		row.add(txtPodgrupaRekNatpis);
		osnovniPodaci.add(row);

		return osnovniPodaci;
	}

	/**
	 * Right-hand panel: activity number and date at the top, the comment area in the middle, and
	 * the three outcome radio buttons at the bottom. The file button's action name "izbor" is
	 * handled by printPressed(Component, String, String).
	 */
	private JPanel buildDrugiPanel() {
		JPanel poljag = createGridPane(0, 1);
		JPanel poljad = createGridPane(0, 1);
		JPanel content = createBorderPane();
		JPanel mrezakom = createBorderPane();
		SwingUtil.addTitledBorder(content, " PREDUZETE AKTIVNOSTI TIMA ");

		JPanel row;
		row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr:", 120));
		row.add(txtRbrAktivnosti);
		poljag.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum aktivnosti:", 120));
		row.add(txtDatumPreduzeteAktivnosti);
		poljag.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Izaberite datoteku:", 120));
		row.add(createButton(new IconDoAction(this, "", "izbor",
				"osnova/open16.png")));
		poljag.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komentar", 120));
		row.add(SwingUtil.areaInScrollPane(txtKomentarPreduzeteAktivnosti, 350,
				54));
		poljad.add(row);

		JPanel dugmad = createGridPane(0, 1);

		ArrayList<JRadioButton> rBtnsPredlogResenja = new ArrayList<JRadioButton>();
		rBtnsPredlogResenja.add(radioPovratRobe);
		rBtnsPredlogResenja.add(radioZadrzavanjeRobeOtpis);
		rBtnsPredlogResenja.add(radioZadrzavanjeRobeUpotreba);

		// The three outcome choices are placed in one radio group pane; saEkrana reads each one
		// separately into povrat, zadrzavanjeOtpis and zadrzavanjeUpotreba.
		dugmad.add(SwingUtil.createRadioGroupPane(rBtnsPredlogResenja, 3, 1));

		mrezakom.add(poljad, BorderLayout.CENTER);

		content.add(poljag, BorderLayout.NORTH);
		content.add(mrezakom, BorderLayout.CENTER);
		content.add(dugmad, BorderLayout.SOUTH);

		return content;
	}

	protected void layoutComponentsUnos(Container aContainer) {
		JPanel row;
		JPanel content1 = createBorderPane();
		JPanel content = createBorderPane();

		JPanel contentGlavni = createGridPane();

		row = createFlowPane();
		row.add(buildPrviPanel());

		content.add(row, BorderLayout.WEST);

		row = createFlowPane();
		row.add(buildDrugiPanel());

		content1.add(row, BorderLayout.EAST);

		contentGlavni.add(content);
		contentGlavni.add(content1);
		aContainer.add(contentGlavni);

	}

	/**
	 * Reloads the activity list for the current company and document. Rows come from
	 * reklamacija_res_kk joined to reklamacija_dob. Column 1 is RBR and column 4 is LOKACIJA, and
	 * onItemSelect relies on these positions.
	 */
	public void onShow() {
		String SQL_LIST = "SELECT RD.DOK AS 'DOK', RSK.RBR AS 'RBR', RSK.DATUM AS 'DATUM', RSK.KOMENTAR AS 'KOMENTAR', RSK.LOKACIJA AS 'LOKACIJA' "
				+ "  FROM reklamacija_res_kk AS RSK "
				+ " LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RSK.REKLAMACIJAID "
				+ " WHERE RD.SIFRAP=?"
				+ " AND RD.DOK=? "
				+ " ORDER BY RD.DOK";
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		params.add(dok);
		kursorZaListu = DataCollector.vratiKursorZa(SQL_LIST, params);
		configureTable();
	}

	protected void configureTable() {
		// A cursor with no columns leaves the previous table model and column setup as they were.
		if (kursorZaListu.getColumnCount() != 0) {
			tblSpisak.setModel(kursorZaListu);
			tblSpisak.setName("tblSpisak");
			// odredjivanje izgleda kolona
			SwingUtil.setColumn(tblSpisak, "DOK", 35, 40, 50);
			SwingUtil.setColumn(tblSpisak, "RBR", 35, 40, 50);
			SwingUtil.setColumn(tblSpisak, "DATUM", 45, 65, 95);
			SwingUtil.setColumn(tblSpisak, "KOMENTAR", 100, 150, 300);
			SwingUtil.setColumn(tblSpisak, "LOKACIJA", 250, 370, 470);
			super.configureTable();
		}
	}

	/**
	 * Looks up the article line in reklamacija_dobs by complaint id and RBR, and only sets
	 * stavkaPronadjena. The article fields themselves are filled in unosIspravanDo.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR", rbr_artikla);
		CursorTableModel rs = readTab("reklamacija_dobs");
		stavkaPronadjena = !rs.isEmpty();
		return stavkaPronadjena;
	}

	public boolean citanjeTab2() {
		return false;
	}

	public void naEkranStavku() {
		txtSifran.setText(stavkaPronadjena ? "" + nomen : "");
		txtGrupaRekNatpis.setText(stavkaPronadjena ? "" + grupaRekNatpis : "");
		txtGrupaArtikla.setText(stavkaPronadjena ? "" + grupaArtikla : "");
		txtPodgrupaRekNatpis.setText(stavkaPronadjena ? "" + podgrupaRekNatpis
				: "");
	}

	public void naEkranTab2() {

	}

	/**
	 * Deletes the activity row for the current three-part key. Only when the delete succeeds does
	 * it also remove the attached file at lokacijaDatoteke. A failed file delete is only printed
	 * and does not change the result.
	 */
	public boolean brisanje() {
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr_artikla);
		dodajUslov("RBR", rbr_aktivnost);
		boolean result = deleteTab("reklamacija_res_kk");
		if (result) {
			File myObj = new File(lokacijaDatoteke);
			if (myObj.delete()) {
				System.out.println("Deleted the file: " + myObj.getName());
			} else {
				System.out.println("Failed to delete the file.");
			}
		}
		return result;
	}

	@Override
	public boolean brisanjeDok() {
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr_artikla);
		dodajUslov("RBR", rbr_aktivnost);
		CursorTableModel rs = readTab("reklamacija_res_kk");
		boolean result = !rs.isEmpty();
		// The returned value is that of deleteTab; the read just before does not decide it.
		result = deleteTab("reklamacija_res_kk");
		return result;
	}

	/**
	 * Reads the current activity first and stops silently if there is none, then asks for
	 * confirmation naming the document number. The local potvrda here is separate from the
	 * inherited potvrda field passed to the browse bindings.
	 */
	public void deleteDokPressed(Component control) {
		citanje();
		if (!slogPronadjen) {
			return;
		}

		final boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Dokument \"" + dok + "\"");
		if (!potvrda) {
			return;
		}
		super.deleteDokPressed(control);
		SwingUtil.setFocusTo(txtDok, true);
	}

	/**
	 * After a successful save or delete, refreshes the list and clears both the activity and the
	 * article display. It then validates up to the activity number, which reloads the article
	 * details and proposes the next free number, and puts focus there.
	 */
	@Override
	public void posleUspeleAkcije() {
		onShow();
		slogPronadjen = false;
		naEkran();
		stavkaPronadjena = false;
		naEkranStavku();
		unosIspravanDo(txtRbrAktivnosti);
		SwingUtil.setFocusTo(txtRbrAktivnosti, true);
	}

	/**
	 * Reads one activity by complaint id, article line and activity number; saEkrana runs first so
	 * the key comes from the current form. When nothing is found, every field is reset to empty,
	 * null or false, so stale values from an earlier row are not shown or saved.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr_artikla);
		dodajUslov("RBR", rbr_aktivnost);
		CursorTableModel rs = readTab("reklamacija_res_kk");
		slogPronadjen = !rs.isEmpty();

		lokacijaDatoteke = slogPronadjen ? rs.getStringAtCol("LOKACIJA") : "";
		lokacijaNaServeru = lokacijaDatoteke;
		datumAktivnost = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		komentaraktivnost = slogPronadjen ? rs.getStringAtCol("KOMENTAR") : "";
		datumPoslednjeIzmene = slogPronadjen ? rs.getDateAtCol("DATIZM") : null;

		// The outcome flags are read with getBoolEunAtCol from the D/N values that upis writes.
		povrat = slogPronadjen ? rs.getBoolEunAtCol("POVRAT") : false;
		zadrzavanjeOtpis = slogPronadjen ? rs.getBoolEunAtCol("ZADRZAVANJE_O")
				: false;
		zadrzavanjeUpotreba = slogPronadjen ? rs.getBoolEunAtCol("ZADRZAVANJE_U")
				: false;

		return slogPronadjen;
	}

	/**
	 * The document number is rewritten only when a row was found. Without a row, the activity date
	 * defaults to today and the other activity fields are cleared.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtDok.setText(String.valueOf(dok));
		}
		txtDatumPreduzeteAktivnosti.setText(slogPronadjen ? Util
				.formatDate(datumAktivnost) : Util.formatDate(new Date()));
		txtKomentarPreduzeteAktivnosti.setText(slogPronadjen ? ""
				+ komentaraktivnost : "");
		txtDatumPoslednjeIzmene.setText(slogPronadjen ? Util
				.formatDate(datumPoslednjeIzmene) : "");
		radioPovratRobe.setSelected(slogPronadjen ? povrat : false);
		radioZadrzavanjeRobeOtpis.setSelected(slogPronadjen ? zadrzavanjeOtpis
				: false);
		radioZadrzavanjeRobeUpotreba
				.setSelected(slogPronadjen ? zadrzavanjeUpotreba : false);

	}

	/**
	 * Copies the form into the fields. Blank or non-numeric numbers become 0 through strToIntDef,
	 * and unosIspravanDo treats 0 as "not entered".
	 */
	public void saEkrana() {
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		rbr_artikla = NumberUtil.strToIntDef(txtRbrArtikla.getText().trim(), 0);
		rbr_aktivnost = NumberUtil.strToIntDef(txtRbrAktivnosti.getText()
				.trim(), 0);
		datumAktivnost = Util.strToDate(txtDatumPreduzeteAktivnosti.getText()
				.trim());
		komentaraktivnost = txtKomentarPreduzeteAktivnosti.getText().trim();

		datumPoslednjeIzmene = Util.strToDate(txtDatumPoslednjeIzmene.getText()
				.trim());

		povrat = radioPovratRobe.isSelected();
		zadrzavanjeOtpis = radioZadrzavanjeRobeOtpis.isSelected();
		zadrzavanjeUpotreba = radioZadrzavanjeRobeUpotreba.isSelected();
		NazivPoKljucuListener.odreagujZa(txtRbrAktivnosti);
	}

	/**
	 * Inserts the activity under its three-part key and stamps DATIZM with the current time and
	 * SIFKOR with the logged-in user. A missing date is written as the date parsed from
	 * "01.01.0001", so DATUM is never null. Outcome flags are stored as "D" or "N".
	 */
	public boolean upis() {
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("RBR_REKL", rbr_artikla);
		dodajUslov("RBR", rbr_aktivnost);
		dodajUpis("DATUM", (datumAktivnost == null ? Util.strToDate("01.01.0001")
				: datumAktivnost));
		dodajUpis("KOMENTAR", komentaraktivnost);
		dodajUpis("LOKACIJA", lokacijaNaServeru);
		dodajUpis("DATIZM", new Date());
		dodajUpis("POVRAT", povrat ? "D" : "N");
		dodajUpis("ZADRZAVANJE_O", zadrzavanjeOtpis ? "D" : "N");
		dodajUpis("ZADRZAVANJE_U", zadrzavanjeUpotreba ? "D" : "N");
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);

		boolean result = insertTab("reklamacija_res_kk");
		String textMail="";

		// The checks run in this order, so if more than one flag were set the last one wins. For
		// example, povrat together with zadrzavanjeUpotreba gives the "upotreba robe" text.
		if(povrat){
			textMail="povratom robe.";
		}
		if(zadrzavanjeOtpis){
			textMail="zadržavanjem robe - otpis robe.";
		}
		if(zadrzavanjeUpotreba){
			textMail="zadržavanjem robe - upotreba robe.";
		}

		if (result) {
			// Recipients are the users whose OPIS is NABAVKA or GENERALNI DIREKTOR; UNION drops
			// duplicate addresses.
			String KontrolaKvaliteta = "SELECT K.EMAIL from korisnik as K WHERE OPIS='NABAVKA' UNION "
					+ " SELECT K.EMAIL from korisnik as K WHERE OPIS='GENERALNI DIREKTOR'";
			CursorTableModel c_kontrola = DataCollector.vratiKursorZa(
					KontrolaKvaliteta, null);
			String email = "";
			// Null addresses are skipped and each address gets a trailing comma. Two non-null rows
			// x and y give "x,y,".
			for (int i = 0; i < c_kontrola.getRowCount(); i++) {
				if (c_kontrola.getValueAt(i, "EMAIL") != null) {
					email += c_kontrola.getValueAt(i, "EMAIL") + ",";
				}
			}
			Mail.sendMail(
					null,
					0,
					email,
					"Reklamacija rešavanje kontrole kvaliteta",
                    "Formirani tim je predložio rešavanje reklamacije sa izabranim "+textMail+" \n\n",
					"", false);
		}

		// The proposal form is opened only after a successful insert with at least one outcome
		// chosen. It gets the document, the article line and the article code read in
		// unosIspravanDo.
		if (result
				&& (povrat || zadrzavanjeOtpis || zadrzavanjeUpotreba)) {
			ReklamacijaPredlogResenja form = new ReklamacijaPredlogResenja(
					application, dok, rbr_artikla, nomen, 1);
			application.showFrame(form);
		}

		return result;
	}

	/**
	 * Validates fields in screen order and stops at aControl, so passing a control checks only the
	 * fields before it; null runs every check. Reaching the DOK step reads the complaint, the
	 * partner name and the team membership again each time. Users who are not the team member on
	 * record for this complaint are always stopped with a message and sent back to DOK.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		SystemOut.println("aControl----" + aControl);

		if (aControl == txtDok) {
			KeyListeners.poveziBrowseReklamacijaDokument(txtDok, application,
					potvrda);
			return true;
		}

		// Every step past DOK needs a document; 0 means nothing valid was typed.
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DOK", dok);
		CursorTableModel rs = readTab("reklamacija_dob");
		reklamacijaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;

		txtNazivReklamacije.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIVREK")
				: "");

		// KOMTID from the complaint selects the partner whose name is shown.
		dodajUslov("ID", komtid);
		rs = readTab("komt");
		boolean result = !rs.isEmpty();
		txtSifrak.setText(result ? rs.getStringAtCol("NAZIV") : "");
		// Looks for a team row of this complaint whose JAVNA equals the logged-in user. With no
		// row, javna stays 0 and the comparison below fails for any nonzero user code.
		dodajUslov("REKLAMACIJAID", reklamacijaid);
		dodajUslov("JAVNA", Procedure.sifra_korisnika);
		rs = readTab("reklamacija_tim_kk");
		result = !rs.isEmpty();
		int javna = !rs.isEmpty() ? rs.getIntAtCol("JAVNA") : 0;
		SystemOut.println(javna + "ko je izabran");
		SystemOut.println(Procedure.sifra_korisnika + "ko je ulogovan");

		if (javna == Procedure.sifra_korisnika) {

			if (aControl == txtRbrArtikla) {
				// Binds the article browse again, now with the document just read, because the
				// binding made in initComponents used dok as 0.
				KeyListeners.poveziBrowseReklamacijaArtikal(txtRbrArtikla,
						application, dok, potvrda);
				potvrda.odreaguj = true;
				onShow();
				return true;
			}

			if (rbr_artikla == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite redni broj artikla.");
				SwingUtil.setFocusTo(txtRbrArtikla, true);
				return false;
			}

			SystemOut
					.println("///////////////////////////////////////////////////////////////////////////////////////////////////////////////");
			// Entering the activity number loads the article chain: line to nomen (code, name,
			// group id), then grupa for the article group, and reklamacije_grupa and
			// reklamacije_podgrupa for the complaint group names.
			if (aControl == txtRbrAktivnosti) {
				dodajUslov("REKLAMACIJAID", reklamacijaid);
				dodajUslov("RBR", rbr_artikla);
				rs = readTab("reklamacija_dobs");
				nomenid = !rs.isEmpty() ? rs.getIntAtCol("NOMENID") : 0;
				grupaRek = !rs.isEmpty() ? rs.getIntAtCol("GRUPAREKL") : 0;
				podgrupaRekid = !rs.isEmpty() ? rs.getIntAtCol("PODGRREKLID")
						: 0;

				dodajUslov("ID", nomenid);
				rs = readTab("nomen");
				nomen = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
				int grupaid = !rs.isEmpty() ? rs.getIntAtCol("GRUPAID") : 0;
				txtSifran.setText(!rs.isEmpty() ? rs.getStringAtCol("SIFRA")
						: "");
				txtSifranNatpis.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV")
						: "");

				dodajUslov("ID", grupaid);
				rs = readTab("grupa");
				result = !rs.isEmpty();
				txtGrupaArtikla.setText(result ? rs.getStringAtCol("NAZIV") : "");

				dodajUslov("SIFRA", grupaRek);
				rs = readTab("reklamacije_grupa");
				txtGrupaRekNatpis.setText(!rs.isEmpty() ? rs
						.getStringAtCol("NAZIV") : "");

				dodajUslov("ID", podgrupaRekid);
				rs = readTab("reklamacije_podgrupa");
				txtPodgrupaRekNatpis.setText(!rs.isEmpty() ? rs
						.getStringAtCol("NAZIV") : "");

				// nadji prvi slobodan broj aktivnosti
				SystemOut.print("rbr_aktivnost======================================================"
						+ rbr_aktivnost);
				// The first free activity number is searched only among rows of this complaint and
				// article line, so numbering restarts for each article line.
				ArrayList<Object> params = new ArrayList<>();
				params.add(reklamacijaid);
				params.add(rbr_artikla);
				PrviSlobodanBrojListener.pronadji(txtRbrAktivnosti,
						"reklamacija_res_kk", "RBR",
						" WHERE REKLAMACIJAID=? AND RBR_REKL=? ", params);
				SystemOut.print("rbr_aktivnost===" + rbr_aktivnost);
				SystemOut.print("rbr_aktivnost!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
								+ rbr_aktivnost);
				return true;
			}

			if (rbr_aktivnost == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite redni broj aktivnosti.");
				SwingUtil.setFocusTo(txtRbrAktivnosti, true);
				return false;
			}

			if (aControl == txtDatumPreduzeteAktivnosti) {
				SystemOut.print("rbr_aktivnost>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
								+ rbr_aktivnost);

				return true;
			}

			// A date that did not parse leaves datumAktivnost null and blocks every later step.
			if (datumAktivnost == null) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite datum.");
				SwingUtil.setFocusTo(txtDatumPreduzeteAktivnosti, true);
				return false;
			}

			if (aControl == txtKomentarPreduzeteAktivnosti) {
				return true;
			}

		} else {
			SwingUtil
					.prikaziNeispravanUnos(this,
							"Niste izabrani u timu za rešavanje reklamacije.");
			SwingUtil
					.setFocusTo(txtDok, true);
			return false;
		}

		return true;
	}

	@Override
	public void printPressed(Component aControl) {
		// The logo path is built from Opcije.staragod with each '/' turned into '\' and
		// "gif\logo.gif" appended.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("logo", Opcije.staragod.replace('/', '\\')
				+ "gif\\logo.gif");

		// The printed data is the same activity list query that onShow uses for the current
		// document.
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		params.add(dok);
		String sql = "SELECT RD.DOK AS 'DOK', RSK.RBR AS 'RBR', RSK.DATUM AS 'DATUM', RSK.KOMENTAR AS 'KOMENTAR', RSK.LOKACIJA AS 'LOKACIJA' "
				+ "  FROM reklamacija_res_kk AS RSK "
				+ " LEFT OUTER JOIN reklamacija_dob AS RD ON RD.ID=RSK.REKLAMACIJAID "
				+ " WHERE RD.SIFRAP=?"
				+ " AND RD.DOK=? "
				+ " ORDER BY RD.DOK";
		CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);

		StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"PrometPorudzbenica", "Porudžbenica", ctm);
		// If the print dialog is cancelled, no report is started.
		if (!sd.execute()) {
			return;
		}
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		new PokreniReport("ReklamacijaResavanjeKontroleKvaliteta", ctm, paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Handles the "izbor" file button. The whole form must pass validation before the file
		// dialog opens, so a file is only attached to a fully keyed activity.
		if (aReport.equalsIgnoreCase("izbor")) {
			// JFileChooser for select file

			saEkrana();
			if (!unosIspravanDo(null)) {
				return;
			}

			JFileChooser jFileChooser = new JFileChooser();

			int option = jFileChooser.showOpenDialog(new JFrame());

			if (option == JFileChooser.APPROVE_OPTION) {

				file = jFileChooser.getSelectedFile();

				if (file.exists()) {

					SystemOut.println("Datoteka je ucitana!");

					if (file != null && file.exists()) {
						try {
							lokacijaNaServeru = Opcija
									.opis(Opcija.DODATAKPOPREDUZECU)
									+ "Reklamacije/"
									+ Procedure.sifra_preduzeca
									+ "/"
									+ "ResavanjeKontroleKvaliteta"
									+ "/"
									+ file.getName();
							File fileStaraLokacija = new File(lokacijaNaServeru);
							// Creates the missing folders first so renameTo has a target
							// directory.
							fileStaraLokacija.getParentFile().mkdirs();

							// renameTo moves the file rather than copying it, so the original
							// location no longer holds it after success. If the move fails, the
							// user is told and nothing is saved.
							boolean poSnimanju = file.renameTo(fileStaraLokacija);
							if (!poSnimanju) {
								SystemOut.println("File is failed to move!");
								JOptionPane
										.showMessageDialog(this,
												"Datoteka nije premjestena! \n Provjerite ponovo!");
								return;
							} else {
								SystemOut.println("File is moved successful!");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Saving happens right after the move, using lokacijaNaServeru as the stored
					// LOKACIJA, and the list is then refreshed.
					upis();

					onShow();

				} else {
					SwingUtil
							.prikaziNeispravanUnos(this,
									"Izaberite odgovarajuću datoteku!");
					SwingUtil.setFocusTo(txtDatumPreduzeteAktivnosti, true);
				}

			}
		}
	}

	@Override
	public void onItemSelect(int aRow, String aColumnName, String aTablename,
			boolean aEditMode) {
		if (aTablename.equals("tblSpisak")) {

			// Column 1 of the list is RBR, so picking a row selects that activity for the current
			// document and article line.
			txtRbrAktivnosti.setText(kursorZaListu.getValueAt(aRow, 1).toString());

			if (aEditMode) {
				SwingUtil.setFocusTo(txtDatumPreduzeteAktivnosti, true);
			} else {
				// Outside edit mode, the record is loaded by firing the date field's listener
				// directly, and the whole row stays highlighted with focus kept in the table.
				SviPodaciZaSifruListener.odreagujZa(txtDatumPreduzeteAktivnosti);
				tblSpisak.addRowSelectionInterval(aRow, aRow);
				tblSpisak.addColumnSelectionInterval(0,
						tblSpisak.getColumnCount() - 1);
				SwingUtil.setFocusTo(tblSpisak, true);
			}
			try {
				System.out.println("red " + aRow);
				System.out.println(tblSpisak.getValueAt(aRow, 4));
				// Column 4 is LOKACIJA. An empty path opens nothing; otherwise the file opens in
				// the desktop's default application.
				if (tblSpisak.getValueAt(aRow, 4).toString().length() > 0) {
					File file = new File(tblSpisak.getValueAt(aRow, 4)
							.toString());
					Desktop.getDesktop().open(file);
				}

			} catch (IOException | IllegalArgumentException e) {
				JOptionPane
						.showMessageDialog(this,
								"Datoteka ne postoji! \n Provjerite ponovo!");
				e.printStackTrace();
			}
		}
	}

}
