/*
 * Provides a report window that filters dispensed medicine lines by doctor, patient, group,
 * subgroup, article and date range, and runs one of two named reports over them. initComponents
 * builds the filter fields, the layout methods place them in a form on the west and two report
 * buttons on the east, and saEkrana copies field text into the object's fields. unosIspravanDo
 * checks fields in screen order and resolves the group and subgroup codes to row IDs and the
 * barcode to an article code. printPressed relies on that state: it builds a SQL query and a
 * positional parameter list whose optional parts must be added in the same order, then hands both
 * to PokreniReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajOpasnihLijekova extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLjekar;
	private JTextField txtLjekarNatpis;
	private JTextField txtPacijent;
	private JTextField txtPacijentNatpis;
	/**
	 * Barcode text as last read by saEkrana; it is compared with barStari so the article lookup
	 * runs again only when the barcode changes.
	 */
	private String bar_kod = "";

	private JTextField txtSifranNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifraGrupe;
	private JTextField txtSifraGrupeNatpis;
	private JTextField txtSifraPodgrupe;
	private JTextField txtSifraPodgrupeNatpis;
	/**
	 * Group code as typed; it only drives the report title text, while the query filters on
	 * grupaid.
	 */
	private int sifraGrupe = 0;
	/**
	 * Subgroup code as typed, or null when nothing was entered; null gives the "SVE PODGRUPE"
	 * title and skips the subgroup check.
	 */
	private String sifraPodgrupe = "";
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	private int pacijent = 0;
	private int ljekar = 0;
	/**
	 * Row ID of the group matched by unosIspravanDo, or 0 when no row matched, which leaves the
	 * query without a group condition; podgrupaid works the same way for subgroups.
	 */
	private int grupaid = 0;
	private int podgrupaid = 0;
	/**
	 * Article code used in the query; it comes from the nomen lookup or the barcode digits, and 0
	 * means no article filter.
	 */
	private int sifran = 0;
	/**
	 * Year passed to the query only when Opcije.viseGodina is set; it is read once, here in the
	 * constructor.
	 */
	private int godina = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	String oznaka = "";
	/**
	 * Barcode seen at the last validation, so an unchanged barcode is not looked up twice.
	 */
	private String barStari = "";
	CursorTableModel pom_kartica = new CursorTableModel();
	private String report = "";
	private String naslov = "";


	public IzvjestajOpasnihLijekova(Application aApp) {
		super(aApp);
		setTitle("Izvještaj lijekova po pacijentu");
		godina=Procedure.godina_preduzeca;
		pack();
	}

	@Override
	protected void initComponents() {
		//vezano za ljekare		
		txtLjekar = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtLjekar.addFocusListener(new ProveraUnosaListener(this));
		txtLjekar.setDocument(new NumberDocument(6));
		txtLjekarNatpis = SwingUtil.createReadOnlyTextField(333);
		txtLjekar.addFocusListener(new NazivPoKljucuListener(txtLjekar, txtLjekarNatpis, "LJEKARI", "SIFRA", "NAZIV"));
		txtLjekar.addKeyListener(KeyListeners.browseLjekar(txtLjekar, application));

		
		
		//vezano za pacijente
		txtPacijent = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		// Unlike the doctor field, this one accepts any text, but saEkrana parses it as an int, so
		// non-numeric input falls back to 0 and means no patient filter.
		txtPacijent.setDocument(new StringDocument(6));
		txtPacijent.addFocusListener(new ProveraUnosaListener(this));
		txtPacijentNatpis = SwingUtil.createReadOnlyTextField(333);

		// The patient name lookup passes an extra column and the company code, which the doctor,
		// group and subgroup lookups do not.
		txtPacijent.addFocusListener(new NazivPoKljucuListener(txtPacijent, txtPacijentNatpis, "PACIJENTI", "SIFRA", "NAZIV", "SIFRAP", Procedure.sifra_preduzeca));
		txtPacijent.addKeyListener(KeyListeners.browsePacijent(txtPacijent, application));

		//vezano za grupe
		txtSifraGrupe = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifraGrupe.setDocument(new NumberDocument(6));
		txtSifraGrupe.addFocusListener(new ProveraUnosaListener(this));
		txtSifraGrupeNatpis = SwingUtil.createReadOnlyTextField(333);
		
		txtSifraGrupe.addFocusListener(new NazivPoKljucuListener(txtSifraGrupe, txtSifraGrupeNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtSifraGrupe.addKeyListener(KeyListeners.browseGrupa(txtSifraGrupe, application));

		//vezano za podgrupe
		txtSifraPodgrupe = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtSifraPodgrupe.setDocument(new StringDocument(6));
		txtSifraPodgrupe.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPodgrupeNatpis = SwingUtil.createReadOnlyTextField(333);
		txtSifraPodgrupe.addFocusListener(new NazivPoKljucuListener(txtSifraPodgrupe, txtSifraPodgrupeNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtSifraPodgrupe.addKeyListener(KeyListeners.browsePodgrupa(txtSifraPodgrupe, application));

		//vezano za artikal
		txtBar = SwingUtil.createSelectAllTextField(100, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// The article browser also gets the inherited potvrda, unlike the other browse listeners.
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application,potvrda));

		// Read-only; unosIspravanDo fills it with the resolved article code, and saEkrana reads
		// sifran back from it, so the article filter depends on validation having run.
		txtSifran = SwingUtil.createReadOnlyTextField(60);

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(223);

		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		//ljekar
		row.add(SwingUtil.createJLabel("Ljekar: ", 70));
		row.add(txtLjekar);
		row.add(txtLjekarNatpis);
		content.add(row);

		//pacijent
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pacijent: ", 70));
		row.add(txtPacijent);
		row.add(txtPacijentNatpis);
		content.add(row);

		//grupa
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 70));
		row.add(txtSifraGrupe);
		row.add(txtSifraGrupeNatpis);
		content.add(row);

		//podgrupa
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa:", 70));
		row.add(txtSifraPodgrupe);
		row.add(txtSifraPodgrupeNatpis);
		content.add(row);

		//artikal
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 70));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		content.add(row);

		//datum od do
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od: ", 70));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Datum do: ", 69));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(2, 1);
		// printPressed does not branch on the report name, so both buttons run the same query and
		// differ only in the report passed on.
		panelDugmad.add(createButton(new DoActionMreza(this, "Izvještaj lijekova po pacijentima (farmaceut)", "IzvOpasniLijekovi")));//pacijenti izvjestaj lijekova po pacijentima
		panelDugmad.add(createButton(new DoActionMreza(this, "Izvještaj lijekova po pacijentima (korisnik)", "IzvOpasniLijekoviKorisnik")));//pacijenti izvjestaj lijekova po pacijentima
		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {}

	@Override
	public void saEkrana() {
		ljekar = NumberUtil.strToIntDef(txtLjekar.getText().trim(), 0);
		pacijent = NumberUtil.strToIntDef(txtPacijent.getText().trim(), 0);
		// Not trimmed, unlike the other numeric fields, before parsing.
		sifraGrupe = NumberUtil.strToIntDef(txtSifraGrupe.getText(), 0);
		sifraPodgrupe = TextUtil.nullIfEmpty(txtSifraPodgrupe.getText().trim());
		// Taken from the read-only code field, not from the barcode the user typed.
		sifran= NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		bar_kod=txtBar.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Rereads the fields but does not repeat the lookups, so grupaid and podgrupaid keep the
		// values from the last validation.
		saEkrana();
		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("null_datum", Util.strToDate("01.01.0001"));
		// The dates go into the map as formatted text for display, and into the query below as
		// Date objects.
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		
		paramsMap.put("grupa", sifraGrupe);
		paramsMap.put("podgrupa", sifraPodgrupe);
						
		// For example, sifraGrupe 5 gives "Grupa: 5 - " followed by the group name shown on
		// screen; 0 gives "SVE GRUPE".
		paramsMap.put("naziv_grupa", sifraGrupe != 0 ? "Grupa: " + sifraGrupe + " - " + txtSifraGrupeNatpis.getText() : "SVE GRUPE");
		paramsMap.put("naziv_podgrupa", sifraPodgrupe != null ? "Podgrupa: " + sifraPodgrupe + " - " + txtSifraPodgrupeNatpis.getText() : "SVE PODGRUPE");
		
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, Procedure.vratiNaslovReporta(aReport, aName));
		// A cancelled dialog ends here, before any query or parameters are built.
		if (!sd.execute()) {
			return;
		}

		// Each value added here fills the next ? in the query, so the order must match the
		// conditions below. For example, with only doctor 12 set and viseGodina off, the list is
		// company code, 12, datumOd, datumDo.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)
			params.add(godina);
		if (ljekar != 0) {
			params.add(ljekar);
		}
		if (pacijent != 0) {
			params.add(pacijent);
		}
		if (grupaid != 0) {
			params.add(grupaid);
		}

		if (podgrupaid != 0) {
			params.add(podgrupaid);
		}

		if (sifran != 0) {
			params.add(sifran);
		}
		//datum od i datum do
		params.add(datumOd);
		params.add(datumDo);
		// Sale lines are joined to their header, doctor, patient, article, warehouse, group,
		// subgroup and user. Every query keeps rows of the company's warehouses with a non-zero
		// patient and OZN2 other than 'N'. Doctor, patient and article are matched by code, while
		// group and subgroup are matched by ID. The date range is inclusive.
		String sql = "SELECT"
						+ " PS.IZNMALD,P.DPO,PS.SIFKOR,KOR.NAZIV AS KORISNIK,PA.SIFRA PACIJENT_SIFRA,PA.NAZIV PACIJENT_NAZIV,"
						+ " L.SIFRA LJEKARI_SIFRA,L.NAZIV LJEKARI_NAZIV,N.NAZIV, KOR.RODITELJ "
						+ "  FROM promet as P "
						+ " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
						+ " LEFT OUTER JOIN ljekari AS L ON P.LJEKARID=L.ID"
						+ " LEFT OUTER JOIN pacijenti AS PA ON P.PACIJENTID=PA.ID"
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
						+ " LEFT OUTER JOIN skla as S ON P.SKLAID = S.ID"
						+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
						+ " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
						+ " LEFT OUTER JOIN korisnik as KOR ON PS.SIFKOR = KOR.JAVNA"
						+ " where S.SIFRAP=? "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
						+ " and P.PACIJENTID<>0 AND PS.OZN2<>'N' "
						+ (ljekar != 0 ? " AND L.SIFRA = ?  " : "")
						+ (pacijent != 0 ? " AND PA.SIFRA = ?  " : "")
						+ (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
						+ (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
						+ (sifran != 0 ? " AND N.SIFRA = ?  " : " ")
						+ "  AND P.DPO BETWEEN ? AND ? "
						+ " order BY P.DPO,P.DOK ";
		// Kept in fields of the object; the report itself receives the dialog's title below.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		// The title from the print dialog (it starts with the parametric title) is used.
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());

		// The report runs only when the print dialog was confirmed.
		new PokreniReport(aReport, sql, params, paramsMap, application,sd.naStampac,sd.stampacOpciono);
		SystemOut.println("testaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa5");
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		CursorTableModel rs;
		// fields are checked in screen order, up to aControl
		if (aControl == txtLjekar)
			return true;
		// Fields are read only after the doctor check, so every later check sees the current
		// screen values.
		saEkrana();
		if (aControl == txtPacijent)
			return true;

		if (aControl == txtSifraGrupe)
			return true;

		// The group lookup is limited to the company only when Opcije.grupapred is set, while the
		// subgroup lookup below is always limited.
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);		
		dodajUslov("SIFRA", sifraGrupe);
		rs = findCol("grupa", "ID");			
		// A group code with no matching row gives grupaid 0, which silently drops the group
		// condition from the query.
		grupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;	
		// The error is shown only when a code was entered but the name field next to it stayed
		// empty, meaning no name was found for that code.
		if (sifraGrupe != 0 && txtSifraGrupeNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru grupe!");
			SwingUtil.setFocusTo(txtSifraGrupe, true);
			return false;
		}

		if (aControl == txtSifraPodgrupe)
			return true;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraPodgrupe);
		rs = findCol("podgrupa", "ID");			
		podgrupaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (sifraPodgrupe != null && txtSifraPodgrupeNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru podgrupe!");
			SwingUtil.setFocusTo(txtSifraPodgrupe, true);
			return false;
		}

		// The lookup runs when the barcode is non-empty and differs from the previous one,
		// ignoring case, so re-validating an unchanged barcode keeps the resolved article.
		if (txtBar.getText().length() > 0 && !bar_kod.equalsIgnoreCase(barStari)) {
			barStari = bar_kod;
			dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
		    rs=readTab("nomen");
		    boolean result = !rs.isEmpty();
	
			if (result) {
				// Inside this branch result is always true, so each conditional takes its first
				// value.
				sifran = result ? rs.getIntAtCol("SIFRA") : 0;
				txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");

			} else{
				// With no matching article, the barcode itself is parsed as the code: "00123"
				// gives 123, and non-numeric text gives 0.
				sifran = NumberUtil.strToIntDef( bar_kod, 0);
				txtSifran.setText(sifran+"");
				txtSifranNatpis.setText("");
				
			}
		}
		
		// Updated even when the lookup was skipped, so the next call compares against the current
		// barcode.
		barStari = bar_kod;
			
			if (txtBar.getText().length() == 0) {
			// An empty barcode clears the article filter: sifran becomes 0 and the code field
			// shows "0".
			sifran = NumberUtil.strToIntDef( bar_kod, 0);
			txtSifran.setText(sifran+"");
			txtSifranNatpis.setText("");
			}
		
		
		return true;
	}

}
