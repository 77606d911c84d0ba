/*
 * Collects filter values on a Swing frame and turns them into totals over the kif and kuf tables,
 * which are printed as reports or written to an XML file. initComponents creates the fields, the
 * west and east layout methods place them next to three report buttons and a chooser button, and
 * printPressed dispatches on the report name. saEkrana copies field text into the instance fields,
 * and unosIspravanDo checks them and resolves sklaid. printPressed then resolves mesecid and
 * sklaid again and builds one parameter list, which serves the Pdv_prijava_srb branch, the POPDV
 * branch, or both in turn for POPDV_XML. The XML export reads one combined row and derives the
 * remaining totals in Java.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;
import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.kufkif.db.DataCollector;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Report frame for the PDV return: the west side collects the filter fields and the east side
 * holds one print button per report.
 */
public class IzvPDVPrijavaSrb extends IzvjestajFrame {
  private static final long serialVersionUID = 6247611319750472914L;
  /**
   * Folder that receives the POPDV_XML file. Its text is preset from Opcije.lprenos during layout
   * and replaced when a folder is picked in the izbor chooser. saEkrana copies the trimmed text
   * into lokacija, so a path typed or picked here reaches the export only after the next
   * validation pass.
   */
  private JTextField txtLokacija;

  /**
   * Code typed for the skla lookup. saEkrana parses it into sifras, and a value of 0 drops the
   * S.ID condition from every query half. Unparsable text also gives 0, so it means all warehouses
   * as well.
   */
  private JTextField txtSifras;
  /**
   * Read-only caption next to txtSifras. unosIspravanDo reads only its text length. Any non-empty
   * caption therefore lets a non-zero code pass, and an empty caption with a non-zero code blocks
   * every report.
   */
  private JTextField txtSifrasNatpis;

  /**
   * Month code. saEkrana parses it into sifram, and printPressed looks up the matching mesec ID.
   * Unlike the warehouse code, nothing checks this field's caption, so a code with no mesec row
   * reaches the queries as mesecid 0 whenever sifram is not 0.
   */
  private JTextField txtSifram;
  /**
   * Caption paired with txtSifram through the NazivPoKljucuListener attached in initComponents. No
   * method in this class reads its text back.
   */
  private JTextField txtSiframNatpis;

  /**
   * Editable label of up to 50 characters. After saEkrana it becomes regcentarnatpis, which is
   * used both for the naziv_centra report parameter and for the OJ element of the XML file.
   */
  private JTextField txtRegcentarNatpis;

  /**
   * Date shown as Datum predaje. It feeds the poslati_do parameter and the Datum_Prijave element.
   * unosIspravanDo returns true for it without looking at its value, so it may be blank when a
   * report runs.
   */
  private JTextField txtPoslatiDo;
  /**
   * Start of the period. unosIspravanDo requires it, and its parsed value bounds the date filter
   * in both halves of every query, through the BETWEEN placeholders.
   */
  private JTextField txtDatumOd;
  /**
   * End of the period. It is also required, and unosIspravanDo compares it with the start date
   * before any report is allowed to run.
   */
  private JTextField txtDatumDo;

  /**
   * The initial value lasts only until the first saEkrana call. After that a blank field gives
   * null, and the POPDV_XML branch tests for null before it builds the file name.
   */
  private String lokacija = "";
  /**
   * Parsed warehouse code, where 0 means no warehouse filter. The params list and each of the four
   * WHERE clauses test sifras != 0 separately. All of those tests must agree, because the S.ID
   * placeholder exists only when they are true.
   */
  private int sifras = 0;
  /**
   * Parsed month code, with the same 0-means-no-filter rule. It decides whether the MESECID
   * placeholder and its value appear in each query half.
   */
  private int sifram = 0;
  /**
   * mesec.ID found for sifram in printPressed, or 0 when the lookup returns no row. It is bound to
   * the MESECID placeholders only when sifram is not 0.
   */
  private int mesecid = 0;
  /**
   * skla.ID for sifras. It is set both by unosIspravanDo and again in printPressed, and it is 0
   * when no skla row matches the code for the current company.
   */
  private int sklaid = 0;
  /**
   * Filled only by saEkrana, so before the first call all three dates are null. poslatido is never
   * checked, so it can still be null when printPressed formats it for the report map and the XML
   * header.
   */
  private Date datumOd = null;
  private Date datumDo = null;
  private Date poslatido = null;
  /**
   * Stored as null by saEkrana when the label is blank, which replaces this initial value on the
   * first call.
   */
  private String regcentarnatpis = "";

  public IzvPDVPrijavaSrb(final Application aApp) {
    super(aApp);
    // Frame title only. Each report's own heading comes from its button title and from the
    // StampaDialog opened in printPressed.
    setTitle("PDV Prijava");
    // pack() sizes the frame to its components, so it has to come after super(aApp), which is
    // where the fields are built and laid out.
    pack();
  }

  /**
   * Builds each field once and attaches its document and listeners. The layout methods only add
   * these same instances to panels, and layoutComponentsWest also writes text into txtLokacija, so
   * they rely on the fields existing by the time they run.
   */
  @Override
  protected void initComponents() {
    // 235 wide with a StringDocument(100). No ProveraUnosaListener is attached, so leaving this
    // field triggers no validation. Its content is checked only in the POPDV_XML branch.
    txtLokacija = SwingUtil.createSelectAllTextField(235, true);
    txtLokacija.setDocument(new StringDocument(100));

    txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    // Six fields get a ProveraUnosaListener bound to this frame: txtSifras, txtSifram, both period
    // dates, txtPoslatiDo and txtRegcentarNatpis. unosIspravanDo has an early return for each of
    // exactly these six. A newly listened field needs its own return placed at the right point of
    // that chain, or it will be validated like a report button.
    txtSifras.addFocusListener(new ProveraUnosaListener(this));
    txtSifras.setDocument(new NumberDocument(3));

    // Read-only caption, 200 wide. Because unosIspravanDo looks only at whether it is empty, the
    // caption's content matters only as a yes-or-no signal that the code was resolved.
    txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);

    // Pairs the code field with the read-only caption field next to it. The caption is never typed
    // into directly.
    txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA",
                                                         "NAZIV"));
    txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

    // Unlike txtSifras, this field gets its document before its ProveraUnosaListener.
    txtSifram = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
    // NumberDocument(6) here against 3 for the warehouse code. The month code is not range-checked
    // anywhere in this class, so any value the document accepts goes straight into the mesec
    // lookup.
    txtSifram.setDocument(new NumberDocument(6));
    txtSifram.addFocusListener(new ProveraUnosaListener(this));

    txtSiframNatpis = SwingUtil.createReadOnlyTextField(200);

    txtSifram.addFocusListener(new NazivPoKljucuListener(txtSifram, txtSiframNatpis, "mesec", "SIFRA",
                                                         "NAZIV"));
    txtSifram.addKeyListener(KeyListeners.browseMesec(txtSifram, application));

    // The three date fields share one setup: 72 wide, a DateDocument and a ProveraUnosaListener.
    // Their text is parsed with Util.strToDate in saEkrana, and only the two period dates are
    // required afterwards.
    txtDatumOd = SwingUtil.createSelectAllTextField(72, true);
    txtDatumOd.setDocument(new DateDocument());
    txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

    txtDatumDo = SwingUtil.createSelectAllTextField(72, true);
    txtDatumDo.setDocument(new DateDocument());
    txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

    // Submission date. It gets the same listener as the period dates, but unosIspravanDo returns
    // true for it at once, so a blank or unparsable value is accepted and passed on as null.
    txtPoslatiDo = SwingUtil.createSelectAllTextField(72, true);
    txtPoslatiDo.setDocument(new DateDocument());
    txtPoslatiDo.addFocusListener(new ProveraUnosaListener(this));

    // Unlike the other caption fields, this one is editable and gets its own input check.
    txtRegcentarNatpis = SwingUtil.createSelectAllTextField(200, true);
    txtRegcentarNatpis.addFocusListener(new ProveraUnosaListener(this));
    // StringDocument(50), against 100 for the location path. The trimmed text goes into the OJ
    // element and the naziv_centra parameter without any further change.
    txtRegcentarNatpis.setDocument(new StringDocument(50));
  }

  /**
   * Stacks one flow row per filter in a single-column grid, with every label 105 wide so the input
   * columns line up. Apart from the labels and the chooser button, which are created here, the
   * rows only add components built in initComponents.
   */
  @Override
  protected void layoutComponentsWest(final Container aContainer) {
    JPanel content;
    JPanel row;

    content = createGridPane(0, 1);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Lokacija:", 105));
    row.add(txtLokacija);
    // This reads txtLokacija after initComponents has created it and given it its document, so the
    // preset text goes into the StringDocument(100).
    txtLokacija.setText(Opcije.lprenos);
    // The action name izbor is the first value printPressed tests. That branch opens the folder
    // chooser and returns before any validation or query, so picking a folder never runs a report.
    row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Skladište:", 105));
    row.add(txtSifras);
    row.add(txtSifrasNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Mesec:", 105));
    row.add(txtSifram);
    row.add(txtSiframNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od:", 105));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("do :"));
    row.add(txtDatumDo);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum predaje:", 105));
    row.add(txtPoslatiDo);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Naziv reg. centara:", 105));
    row.add(txtRegcentarNatpis);
    content.add(row);

    aContainer.add(content);
  }

  /**
   * One column of buttons. Each IzvStampaPodatakaAction carries a visible title and a report name,
   * and printPressed later compares that name case-insensitively to choose its branches.
   */
  @Override
  protected void layoutComponentsEast(final Container aContainer) {
    JPanel content;

    content = createGridPane(0, 1);
    // The three buttons share this frame and differ only in their title and report name.
    content.add(createButton(new IzvStampaPodatakaAction(this, "Poreska prijava PDV", "Pdv_prijava_srb")));
    // POPDV runs only the second query branch and never touches pdv_prijava_srb. POPDV_XML runs
    // both query branches and then the file export, without showing the print dialog.
    content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled obračuna PDV", "POPDV")));
    content.add(createButton(new IzvStampaPodatakaAction(this, "Slanje POPDV", "POPDV_XML")));
    aContainer.add(content);
  }

  /**
   * The north and south hooks add nothing, so the frame consists of the west filter column and the
   * east button column only.
   */
  @Override
  protected void layoutComponentsNorth(final Container aContainer) {}

  @Override
  protected void layoutComponentsSouth(final Container aContainer) {}


	/**
	 * Handles izbor (choose export location), Pdv_prijava_srb, POPDV and POPDV_XML. POPDV_XML runs
	 * both query branches, so the order of the three if blocks matters.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		
		// izbor only chooses the export location and returns without printing or validating.
		if (aReport.equalsIgnoreCase("izbor")) {
			// The chooser opens at lokacija, the value read by the last saEkrana call, which can
			// be null or the initial value. This branch updates only the text field, so lokacija
			// itself changes on the next validation pass, and that pass runs before every report.
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			// When the dialog is cancelled, the field keeps its old text and focus stays where it
			// was. The method returns in both cases.
			if (ifd.execute()) {
				// Backslashes become forward slashes so the path joins cleanly with the "/" added
				// at 520.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\","/"));
				SwingUtil.setFocusTo(txtSifras, true);
			} 
			return;
		}		
		
		// Trace line through SystemOut, printed for every report button before validation starts.
		// It has no effect on the result.
		SystemOut.println("PRINT !");
		// Besides validating, this reloads every field through saEkrana, except when aControl is
		// txtSifras, which returns before reading the screen.
		if (!unosIspravanDo(aControl)) {
			return;
		} else {
			SystemOut.println("PRINT OK");	
		}
		
		// Both start as a single space and are reassigned in each branch before being spliced into
		// a GROUP BY. Their initial value therefore never reaches SQL, whichever report runs.
		String  orderBy = " ";
		String  orderBy1 = " ";
		
		// The month lookup is limited to the current company only when Opcije.mesecpred is set;
		// the warehouse lookup below always is. mesecid is 0 when no month matches, and that 0 is
		// then used in the MESECID filter whenever sifram is not 0.
		if (Opcije.mesecpred) 		
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifram);
		// findCol reads the ID column of mesec using the conditions added just above. The skla
		// lookup right after adds its own SIFRAP and SIFRA pair in the same way before calling
		// readTab.
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty()? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		// This repeats the lookup done in unosIspravanDo. sklaid is 0 when the code is not found,
		// and it is bound only when sifras is not 0.
		rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		// Header values for the printed reports; POPDV_XML uses none of them.
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// Report header values from the static fields in Procedure. naziv, identbroj, mjesto and
		// adresa also appear in the XML header as Firma, PIB, Mesto and Adresa. pdvbroj_preduzeca
		// and godina_preduzeca are used only in this map.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("pdvbroj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("godina_preduzeca", Procedure.godina_preduzeca);
		// regcentarnatpis can be null here, because saEkrana maps a blank label to null and no
		// check requires the label before printing.
		paramsMap.put("naziv_centra", regcentarnatpis);
		// These three dates are formatted with Util.formatDate. The XML export formats the same
		// values with Util.formatDateSql, a separate formatter, so the report and the file may
		// render one date differently.
		paramsMap.put("poslati_do", Util.formatDate(poslatido));
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));

		// The print dialog is shown only for the printed reports. Cancelling it returns before any
		// SQL runs. For POPDV_XML the dialog is created but not shown, and its printer settings
		// are not used.
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (!aReport.equalsIgnoreCase("POPDV_XML")) {
			
			if (!sd.execute()) return;
			
			// izv_naslov is added only for the printed reports, so the map built for POPDV_XML
			// lacks it. That has no effect, because the export branch never passes paramsMap
			// anywhere.
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	
		} 
		
		// Each UNION half has these placeholders in this order: company, optional S.ID, optional
		// MESECID, date from, date to. That is why the values are added twice. The sifras and
		// sifram tests here must match the conditional S.ID and MESECID fragments in the SQL, or
		// every later value shifts by one. Example: sifras=3, sifram=0 gives company, sklaid,
		// from, to, company, sklaid, from, to, which is 8 values. The same list serves the CREATE
		// TABLE at 180, the POPDV report at 505 and the export query at 517.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		if (sifras != 0)
			params.add(new Integer(sklaid));
		if (sifram != 0)
			params.add(new Integer(mesecid));
		// BETWEEN includes both end dates. datumOd and datumDo are dereferenced here, so they must
		// have been set by saEkrana through the validation at 65.
		params.add(new java.sql.Date(datumOd.getTime())); 
		params.add(new java.sql.Date(datumDo.getTime())); 
		
		// Start of the kuf half's values, an exact copy of the kif half's sequence. UNION places
		// the kif select first in each query, so the kif values must come first in the list and
		// the kuf values second.
		params.add(Procedure.sifra_preduzeca);
		if (sifras != 0)
			params.add(new Integer(sklaid));
		if (sifram != 0)
			params.add(new Integer(mesecid));
		params.add(new java.sql.Date(datumOd.getTime())); 
		params.add(new java.sql.Date(datumDo.getTime())); 
		
		// sql is shared by both query branches. For POPDV_XML the first branch leaves the opening
		// of the combined query in it, and the second branch extends that text instead of
		// replacing it.
		String sql = "";
		
		// Shared by Pdv_prijava_srb and POPDV_XML. Both need pdv_prijava_srb rebuilt for the
		// current filters, but only Pdv_prijava_srb starts a report from this branch.
		if (aReport.equalsIgnoreCase("Pdv_prijava_srb")|| aReport.equalsIgnoreCase("POPDV_XML")) {
			
			// Each half filters on one SIFRAP and groups by it, so each yields at most one row,
			// and none when nothing matches. UNION drops duplicate rows. The two halves can only
			// be equal when every column is zero or null, so the sums at 182 are not changed by
			// that.
			orderBy = "KI.SIFRAP ";
			orderBy1 = "KU.SIFRAP ";
			
			// pdv_prijava_srb is dropped and rebuilt on every run of this branch, so it only ever
			// holds the last run's totals. For POPDV_XML this happens before the location check at
			// 511.
			DataDoCode.izvrsiKod("drop table if exists pdv_prijava_srb",null);
			
			// Both halves of this UNION must list the same columns in the same order. UNION pairs
			// columns by position and takes the names from the first (KIF) half. Each half fills
			// the other ledger's columns with X-X, which is 0 for a non-null X and null for a null
			// X; SUM skips nulls. A new column has to go in at the same position in both halves
			// and also be added to the summary select at 182.
			sql = "CREATE TABLE pdv_prijava_srb ";
			// OSNOVICAIF and OSNOVICAIF8 take the base only when PDV_DOD is not 3.9 and either the
			// partner's ENTITET is not KINO or GOTOVINA is G. PDVIF and PDVIF8 apply the same test
			// without the 3.9 rule. Because komt is LEFT JOINed, an invoice with no matching komt
			// row has ENTITET null. The condition is then null unless GOTOVINA is G, and the row
			// contributes 0. In the KUF half the same null fails ENTITET='INO', so such rows count
			// as domestic (ULPDVUF18/ULPDVUF8). ULPDV_NEUF is taken only for non-INO rows with
			// ULPDV+ULPDV1 not 0.
			sql+= "AS select " +
					"SUM((SELECT IF((K.ENTITET<>'KINO' OR  KI.GOTOVINA = 'G') AND KI.PDV_DOD<>'3.9',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA)))OSNOVICAIF," +
					"SUM(KI.IZ_IZVOZ) IZ_INTERNA, SUM(KI.PROMET) PROMET, " +
					"SUM((SELECT IF((K.ENTITET<>'KINO' OR KI.GOTOVINA = 'G') AND KI.PDV_DOD<>'3.9',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8)))OSNOVICAIF8, " +
					"SUM((SELECT IF(K.ENTITET<>'KINO' OR KI.GOTOVINA = 'G',KI.PDV,KI.PDV-KI.PDV)))PDVIF," +
					"SUM((SELECT IF(K.ENTITET<>'KINO' OR KI.GOTOVINA = 'G',KI.PDV8,KI.PDV8-KI.PDV8)))PDVIF8, " +
					"SUM(KI.PROMET-KI.PROMET) IZNDUFINO18,SUM(KI.PROMET-KI.PROMET) IZNDUFINO8,SUM(KI.PROMET-KI.PROMET) ULPDVUFINO18, " +
					"SUM(KI.PROMET-KI.PROMET) ULPDVUFINO8,SUM(KI.PROMET-KI.PROMET) IZND_POLJ, SUM(KI.PROMET-KI.PROMET) IZNDOS," +
					"SUM(KI.PROMET-KI.PROMET) ULPDVUF18,SUM(KI.PROMET-KI.PROMET) ULPDVUF8," +
					"SUM(KI.PROMET-KI.PROMET) OSNOVICAUF, SUM(KI.PROMET-KI.PROMET) OSNOVICA_OSLOBN," +
					"SUM(KI.PROMET-KI.PROMET) OSNOVICA_IZND_NE,SUM(KI.PROMET-KI.PROMET) ULPDV_NEUF "+
					"from kif as KI  " +
					"LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID " +
					"LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID " +
					"LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID " +
					"where KI.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? ":"") + (sifram != 0 ? " and KI.MESECID = ? ":"") +
					" AND KI.DATUM between ? and ? " + 
					" AND KI.PDV_DOD<>'11.1'" +  
					" group by  "+orderBy+
					"UNION " +
					"select "+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAIF,SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZ_INTERNA,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PROMET,SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAIF8,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVIF,SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVIF8,"+					
					" SUM((SELECT IF(K.ENTITET='INO',KU.OSNOVINO18,KU.OSNOVINO18-KU.OSNOVINO18)))IZNDUFINO18," +
					" SUM((SELECT IF(K.ENTITET='INO',KU.OSNOVINO8,KU.OSNOVINO8-KU.OSNOVINO8)))IZNDUFINO8," +
					" SUM((SELECT IF(K.ENTITET='INO',KU.ULPDV,KU.ULPDV-KU.ULPDV)))ULPDVUFINO18," +
					" SUM((SELECT IF(K.ENTITET='INO',KU.ULPDV1,KU.ULPDV1-KU.ULPDV1)))ULPDVUFINO8," +
					" SUM(KU.IZND_POLJ) IZND_POLJ," +
					" SUM(KU.IZND_OS) IZNDOS,"+
					" SUM((SELECT IF(K.ENTITET='INO' ,KU.ULPDV-KU.ULPDV,KU.ULPDV)))ULPDVUF18," +
					" SUM((SELECT IF(K.ENTITET='INO' ,KU.ULPDV1-KU.ULPDV1,KU.ULPDV1)))ULPDVUF8,"+
					" SUM(KU.IZND) OSNOVICAUF,"+
					" SUM(KU.OSLOBNABAVKE) OSNOVICA_OSLOBN,"+
					" SUM(KU.IZND_NE) OSNOVICA_IZND_NE,"+
					" SUM((SELECT IF(K.ENTITET='INO' OR KU.ULPDV+KU.ULPDV1=0 ,KU.ULPDV_NE-KU.ULPDV_NE,KU.ULPDV_NE)))ULPDV_NEUF"+
					" from kuf as KU "+
					" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"+
					" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"+
					" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"+
					" where KU.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? ":"") + 
					(sifram != 0 ? " and KU.MESECID = ? ":"") +
					" AND KU.DATKNJIZENJA between ? and ? AND KU.PDV_DOD<>'11.1'" +
					" AND KU.PDV_DOD<>'7.1' AND KU.PDV_DOD<>'7.3' "+
					" group by  "+orderBy1;
			
			// Runs the CREATE TABLE with params. The KIF half filters on KI.DATUM and the KUF half
			// on KU.DATKNJIZENJA. PDV_DOD 11.1 is left out of both halves, and 7.1 and 7.3 are
			// left out of KUF.
			DataDoCode.izvrsiKod(sql,params);
			// For POPDV_XML the final query is SELECT * FROM (summary of pdv_prijava_srb) A,
			// (POPDV totals) B. Both derived tables aggregate without GROUP BY, so each yields
			// exactly one row, and the comma join gives one row holding both column sets. The two
			// sets share no column names, so each getDoubleAtCol below reads one value. Only B
			// contains placeholders, so params as built above fits the combined query.
			sql = aReport.equalsIgnoreCase("Pdv_prijava_srb") ? "" : "SELECT * FROM (";
			// ULPDVUF18 is returned net of ULPDV_NEUF, while ULPDV_NEUF is also returned on its
			// own. Example: 1800 input tax with 300 non-deductible gives ULPDVUF18 = 1500.
			// ULPDVUF8 is not reduced.
			sql+= "SELECT " +
					"SUM(OSNOVICAIF)OSNOVICAIF, SUM(IZ_INTERNA) IZ_INTERNA, SUM(PROMET) PROMET, SUM(OSNOVICAIF8)OSNOVICAIF8, " +
					"SUM(PDVIF)PDVIF, SUM(PDVIF8)PDVIF8, SUM(IZNDUFINO18)IZNDUFINO18, SUM(IZNDUFINO8)IZNDUFINO8, " +
					"SUM(ULPDVUFINO18) ULPDVUFINO18, SUM(ULPDVUFINO8) ULPDVUFINO8," +
					"SUM(IZND_POLJ) IZND_POLJ, SUM(IZNDOS) IZNDOS,"+
					"SUM(ULPDVUF18-ULPDV_NEUF) ULPDVUF18,SUM(ULPDVUF8) ULPDVUF8,SUM(ULPDV_NEUF) ULPDV_NEUF," +
					"SUM(OSNOVICAUF) OSNOVICAUF,"+
					"SUM(OSNOVICA_OSLOBN) OSNOVICA_OSLOBN,"+
					"SUM(OSNOVICA_IZND_NE) OSNOVICA_IZND_NE "+
					"from pdv_prijava_srb";
			
			// For POPDV_XML no report starts here. sql keeps the summary select after the SELECT *
			// FROM ( prefix, and the next branch closes it as derived table A and appends table B.
			if (aReport.equalsIgnoreCase("Pdv_prijava_srb")) {
				// The summary select has no placeholders, so no params are passed; they were
				// already used by the CREATE TABLE at 180.
				new PokreniReport(aReport, sql, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
		} 
		
		// For POPDV alone this is the only branch that runs. The temp table is then neither
		// dropped nor rebuilt, and this report never reads pdv_prijava_srb.
		if (aReport.equalsIgnoreCase("POPDV") || aReport.equalsIgnoreCase("POPDV_XML")) {
			// In the outer select of B, IF(SUM(X)>0,SUM(X),SUM(X)-SUM(X)) yields max(X,0).
			// OSNOVICAO_4_1_3 is max(4_1_1,0)-4_1_2 when 4_1_1 exceeds 4_1_2, otherwise 0.
			// Example: 1000 and 300 give 700; 200 and 300 give 0. PDVO_4_1_4 and the 4_2_3/4_2_4
			// columns follow the same pattern. POREZ_7_3 is the sum of POREZ_7_2. POREZ_7_4 is
			// that sum only when it exceeds the sum of POREZ_7_1, otherwise 0.
			orderBy = "KI.SIFRAP ";
			// As at 128, each half yields at most one row. Unlike the temp table query, neither
			// half here leaves out PDV_DOD 11.1 or 7.1/7.3; KIF 11.1 rows feed IZNOS_11_1. The KUF
			// half filters on KU.DATUM, not KU.DATKNJIZENJA, so for the same dates the two reports
			// can include different KUF rows.
			orderBy1 = "KU.SIFRAP ";
			
			// With this option on, KUF rows with VRSTA KA are left out of the POPDV totals only;
			// the temp table built at 133 still includes them.
			boolean kaNeUPdv = Opcija.ukljuceno(Opcija.KUFKIF_AVANS_KUF_NE_U_PDV_PRIJAVU);
			// Trace of the option value through SystemOut. The flag itself only adds the KU.VRSTA
			// condition to the kuf half of the query below, and it adds no placeholder, so params
			// stays valid.
			SystemOut.println("kaNeUPdv***********************"+kaNeUPdv);
			
			// For POPDV alone, sql is still the empty string from 124, so the query starts here.
			// For POPDV_XML, this closes A and opens B.
			sql+= (aReport.equalsIgnoreCase("POPDV")?"":") A, (");
			// The positional rule from 133 applies to this UNION as well, across every POPDV
			// column. The outer select refers to the columns by the names given in the KIF half.
			// For KIF rows of type 3a.x, POREZ_8E_2 is PDV+PDV8-PROMET.
			sql+= "SELECT SUM(IZNOS_1_1)IZNOS_1_1,SUM(IZNOS_1_2)IZNOS_1_2,SUM(IZNOS_1_3)IZNOS_1_3," +
					"SUM(IZNOS_1_4)IZNOS_1_4,SUM(IZNOS_1_6)IZNOS_1_6,SUM(IZNOS_1_7)IZNOS_1_7,SUM(IZNOS_2_1)IZNOS_2_1, " +
					"SUM(IZNOS_2_2)IZNOS_2_2, SUM(IZNOS_2_3)IZNOS_2_3, SUM(IZNOS_2_4)IZNOS_2_4, SUM(IZNOS_2_6)IZNOS_2_6, " +
					"SUM(IZNOS_2_7)IZNOS_2_7, SUM(OSNOVICAO_3_1)OSNOVICAO_3_1, SUM(PDVO_3_1)PDVO_3_1,  SUM(OSNOVICAP_3_1)OSNOVICAP_3_1,  SUM(PDVP_3_1)PDVP_3_1,  SUM(OSNOVICAO_3_2)OSNOVICAO_3_2, SUM(PDVO_3_2)PDVO_3_2,  SUM(OSNOVICAP_3_2)OSNOVICAP_3_2,  SUM(PDVP_3_2)PDVP_3_2,  " +
					"SUM(OSNOVICAO_3_3)OSNOVICAO_3_3,   SUM(OSNOVICAP_3_3)OSNOVICAP_3_3,  " +
					"SUM(OSNOVICAO_3_4)OSNOVICAO_3_4,   SUM(OSNOVICAP_3_4)OSNOVICAP_3_4,  " +
					"SUM(OSNOVICAO_3_5)OSNOVICAO_3_5, SUM(PDVO_3_5)PDVO_3_5,  SUM(OSNOVICAP_3_5)OSNOVICAP_3_5,  SUM(PDVP_3_5)PDVP_3_5,  " +
					"SUM(OSNOVICAO_3_6)OSNOVICAO_3_6, SUM(PDVO_3_6)PDVO_3_6,  SUM(OSNOVICAP_3_6)OSNOVICAP_3_6,  SUM(PDVP_3_6)PDVP_3_6,  " +
					"SUM(OSNOVICAO_3_7)OSNOVICAO_3_7, SUM(PDVO_3_7)PDVO_3_7,  SUM(OSNOVICAP_3_7)OSNOVICAP_3_7,  SUM(PDVP_3_7)PDVP_3_7,  " +
					"SUM(OSNOVICAO_3_9)OSNOVICAO_3_9, SUM(PDVO_3_9)PDVO_3_9,  SUM(OSNOVICAP_3_9)OSNOVICAP_3_9,  SUM(PDVP_3_9)PDVP_3_9,   " +
					"SUM(PDVO_3A_1)PDVO_3A_1,   SUM(PDVP_3A_1)PDVP_3A_1,   SUM(PDVO_3A_2)PDVO_3A_2,   SUM(PDVP_3A_2)PDVP_3A_2,   " +
					"SUM(PDVO_3A_3)PDVO_3A_3,   SUM(PDVP_3A_3)PDVP_3A_3,   SUM(PDVO_3A_4)PDVO_3A_4,   SUM(PDVP_3A_4)PDVP_3A_4,   " +
					"SUM(PDVO_3A_5)PDVO_3A_5,   SUM(PDVP_3A_5)PDVP_3A_5,   SUM(PDVO_3A_6)PDVO_3A_6,   SUM(PDVP_3A_6)PDVP_3A_6,   " +
					"SUM(PDVO_3A_8)PDVO_3A_8,   SUM(PDVP_3A_8)PDVP_3A_8,  " +
					"IF(SUM(OSNOVICAO_4_1_1)>0,SUM(OSNOVICAO_4_1_1),SUM(OSNOVICAO_4_1_1)-SUM(OSNOVICAO_4_1_1))OSNOVICAO_4_1_1, SUM(OSNOVICAO_4_1_2)OSNOVICAO_4_1_2,  " +
					"IF(SUM(OSNOVICAO_4_1_1)>SUM(OSNOVICAO_4_1_2),IF(SUM(OSNOVICAO_4_1_1)>0,SUM(OSNOVICAO_4_1_1),SUM(OSNOVICAO_4_1_1)-SUM(OSNOVICAO_4_1_1))-SUM(OSNOVICAO_4_1_2),SUM(OSNOVICAO_4_1_1)-SUM(OSNOVICAO_4_1_1))OSNOVICAO_4_1_3,  " +
					"IF(SUM(PDVO_4_1_1)>SUM(PDVO_4_1_2),IF(SUM(PDVO_4_1_1)>0,SUM(PDVO_4_1_1),SUM(PDVO_4_1_1)-SUM(PDVO_4_1_1))-SUM(PDVO_4_1_2),SUM(PDVO_4_1_1)-SUM(PDVO_4_1_1))PDVO_4_1_4,  " +
					"IF(SUM(OSNOVICAO_4_2_1)>0,SUM(OSNOVICAO_4_2_1),SUM(OSNOVICAO_4_2_1)-SUM(OSNOVICAO_4_2_1))OSNOVICAO_4_2_1,   " +
					"IF(SUM(OSNOVICAP_4_2_1)>0,SUM(OSNOVICAP_4_2_1),SUM(OSNOVICAP_4_2_1)-SUM(OSNOVICAP_4_2_1))OSNOVICAP_4_2_1,  " +
					"SUM(OSNOVICAO_4_2_2)OSNOVICAO_4_2_2,   SUM(OSNOVICAP_4_2_2)OSNOVICAP_4_2_2,  " +
					"IF(SUM(OSNOVICAO_4_2_1)>SUM(OSNOVICAO_4_2_2),IF(SUM(OSNOVICAO_4_2_1)>0,SUM(OSNOVICAO_4_2_1),SUM(OSNOVICAO_4_2_1)-SUM(OSNOVICAO_4_2_1))-SUM(OSNOVICAO_4_2_2),SUM(OSNOVICAO_4_2_1)-SUM(OSNOVICAO_4_2_1))OSNOVICAO_4_2_3,   " +
					"IF(SUM(OSNOVICAP_4_2_1)>SUM(OSNOVICAP_4_2_2),IF(SUM(OSNOVICAP_4_2_1)>0,SUM(OSNOVICAP_4_2_1),SUM(OSNOVICAP_4_2_1)-SUM(OSNOVICAP_4_2_1))-SUM(OSNOVICAP_4_2_2),SUM(OSNOVICAP_4_2_1)-SUM(OSNOVICAP_4_2_1))OSNOVICAP_4_2_3,   " +
					"IF(SUM(PDVO_4_2_1)>SUM(PDVO_4_2_2),IF(SUM(PDVO_4_2_1)>0,SUM(PDVO_4_2_1),SUM(PDVO_4_2_1)-SUM(PDVO_4_2_1))-SUM(PDVO_4_2_2),SUM(PDVO_4_2_1)-SUM(PDVO_4_2_1))PDVO_4_2_4,   " +
					"IF(SUM(PDVP_4_2_1)>SUM(PDVP_4_2_2),IF(SUM(PDVP_4_2_1)>0,SUM(PDVP_4_2_1),SUM(PDVP_4_2_1)-SUM(PDVP_4_2_1))-SUM(PDVP_4_2_2),SUM(PDVP_4_2_1)-SUM(PDVP_4_2_1))PDVP_4_2_4,   " +
					"SUM(IZNOS_6_1)IZNOS_6_1,  SUM(OSNOVICAO_6_2_1)OSNOVICAO_6_2_1,   SUM(OSNOVICAP_6_2_1)OSNOVICAP_6_2_1,  SUM(OSNOVICAO_6_2_2)OSNOVICAO_6_2_2,   SUM(OSNOVICAP_6_2_2)OSNOVICAP_6_2_2,  SUM(OSNOVICAO_6_2_3)OSNOVICAO_6_2_3,   SUM(OSNOVICAP_6_2_3)OSNOVICAP_6_2_3,  SUM(POREZ_6_4)POREZ_6_4,  SUM(IZNOS_7_1)IZNOS_7_1,  " +
					"SUM(IZNOS_7_2)IZNOS_7_2,  SUM(POREZ_7_2)POREZ_7_3,  " +
					"IF(SUM(POREZ_7_2)>SUM(POREZ_7_1),SUM(POREZ_7_2),SUM(POREZ_7_2)-SUM(POREZ_7_2))POREZ_7_4,  " +
					"SUM(OSNOVICAO_8A_1)OSNOVICAO_8A_1, SUM(PDVO_8A_1)PDVO_8A_1,  SUM(OSNOVICAP_8A_1)OSNOVICAP_8A_1,  SUM(PDVP_8A_1)PDVP_8A_1,  SUM(OSNOVICAO_8A)OSNOVICAO_8A, SUM(PDVO_8A)PDVO_8A,  SUM(OSNOVICAP_8A)OSNOVICAP_8A,  SUM(PDVP_8A)PDVP_8A,  SUM(OSNOVICAO_8A_2)OSNOVICAO_8A_2, SUM(PDVO_8A_2)PDVO_8A_2,  SUM(OSNOVICAP_8A_2)OSNOVICAP_8A_2,  SUM(PDVP_8A_2)PDVP_8A_2,  SUM(OSNOVICAO_8A_3)OSNOVICAO_8A_3, SUM(PDVO_8A_3)PDVO_8A_3,  " +
					"SUM(OSNOVICAP_8A_3)OSNOVICAP_8A_3,  SUM(PDVP_8A_3)PDVP_8A_3,  SUM(OSNOVICAO_8A_4)OSNOVICAO_8A_4, SUM(PDVO_8A_4)PDVO_8A_4,  SUM(OSNOVICAP_8A_4)OSNOVICAP_8A_4,  SUM(PDVP_8A_4)PDVP_8A_4,  SUM(OSNOVICAO_8A_5)OSNOVICAO_8A_5, SUM(PDVO_8A_5)PDVO_8A_5,  SUM(OSNOVICAP_8A_5)OSNOVICAP_8A_5,  SUM(PDVP_8A_5)PDVP_8A_5,  " +
					"SUM(OSNOVICAO_8A_7)OSNOVICAO_8A_7, SUM(PDVO_8A_7)PDVO_8A_7,  SUM(OSNOVICAP_8A_7)OSNOVICAP_8A_7,  SUM(PDVP_8A_7)PDVP_8A_7,  " +
					"SUM(OSNOVICAO_8B_1)OSNOVICAO_8B_1, SUM(OSNOVICAP_8B_1)OSNOVICAP_8B_1, " +
					"SUM(OSNOVICAO_8B_2)OSNOVICAO_8B_2, SUM(OSNOVICAP_8B_2)OSNOVICAP_8B_2, " +
					"SUM(OSNOVICAO_8B_3)OSNOVICAO_8B_3, SUM(OSNOVICAP_8B_3)OSNOVICAP_8B_3, " +
					"SUM(OSNOVICAO_8B_4)OSNOVICAO_8B_4, SUM(OSNOVICAP_8B_4)OSNOVICAP_8B_4, " +
					"SUM(OSNOVICAO_8B_5)OSNOVICAO_8B_5, SUM(OSNOVICAP_8B_5)OSNOVICAP_8B_5, " +
					"SUM(OSNOVICAO_8B_7)OSNOVICAO_8B_7, SUM(OSNOVICAP_8B_7)OSNOVICAP_8B_7,  " +
					"SUM(POREZ_8B) POREZ_8B, SUM(IZNOS_8V_1)IZNOS_8V_1,  SUM(IZNOS_8V_2)IZNOS_8V_2,  SUM(IZNOS_8V_3)IZNOS_8V_3,  SUM(OSNOVICAO_8G_1)OSNOVICAO_8G_1, SUM(OSNOVICAP_8G_1)OSNOVICAP_8G_1, SUM(OSNOVICAO_8G_2)OSNOVICAO_8G_2, SUM(OSNOVICAP_8G_2)OSNOVICAP_8G_2, SUM(OSNOVICAO_8G_3)OSNOVICAO_8G_3, SUM(OSNOVICAP_8G_3)OSNOVICAP_8G_3, SUM(OSNOVICAO_8G_4)OSNOVICAO_8G_4, SUM(OSNOVICAP_8G_4)OSNOVICAP_8G_4, " +
					"SUM(OSNOVICAO_8G_6)OSNOVICAO_8G_6, SUM(OSNOVICAP_8G_6)OSNOVICAP_8G_6,  SUM(IZNOS_8D_1)IZNOS_8D_1,  SUM(IZNOS_8D_2)IZNOS_8D_2,  SUM(IZNOS_8D_3)IZNOS_8D_3,  SUM(POREZ_8E_1)POREZ_8E_1,  SUM(POREZ_8E_2)POREZ_8E_2,  SUM(POREZ_8E_3)POREZ_8E_3,  SUM(POREZ_8E_4)POREZ_8E_4,  SUM(IZNOS_11_1)IZNOS_11_1  FROM ("+
					"select  " +
					"(SUM(IF(KI.PDV_DOD='1.1',KI.IZ_INTERNA+KI.IZ_IZVOZ,KI.PROMET-KI.PROMET))) IZNOS_1_1,  " +
					"(SUM(IF(KI.PDV_DOD='1.2',KI.IZ_INTERNA+KI.IZ_IZVOZ,KI.PROMET-KI.PROMET))) IZNOS_1_2, " +
					"(SUM(IF(KI.PDV_DOD='1.3',KI.IZ_INTERNA+KI.IZ_IZVOZ,KI.PROMET-KI.PROMET))) IZNOS_1_3, " +
					"(SUM(IF(KI.PDV_DOD='1.4',KI.IZ_INTERNA+KI.IZ_IZVOZ,KI.PROMET-KI.PROMET))) IZNOS_1_4, " +
					"(SUM(IF(KI.PDV_DOD='1.6',KI.IZ_INTERNA+KI.IZ_IZVOZ,KI.PROMET-KI.PROMET))) IZNOS_1_6, " +
					"(SUM(IF(KI.PDV_DOD='1.7',KI.IZ_INTERNA+KI.IZ_IZVOZ,KI.PROMET-KI.PROMET))) IZNOS_1_7, " +
					"(SUM(IF(KI.PDV_DOD='2.1',KI.PROMET,KI.PROMET-KI.PROMET))) IZNOS_2_1, " +
					"(SUM(IF(KI.PDV_DOD='2.2',KI.PROMET,KI.PROMET-KI.PROMET))) IZNOS_2_2, " +
					"(SUM(IF(KI.PDV_DOD='2.3',KI.PROMET,KI.PROMET-KI.PROMET))) IZNOS_2_3, " +
					"(SUM(IF(KI.PDV_DOD='2.4',KI.PROMET,KI.PROMET-KI.PROMET))) IZNOS_2_4, " +
					"(SUM(IF(KI.PDV_DOD='2.6',KI.PROMET,KI.PROMET-KI.PROMET))) IZNOS_2_6, " +
					"(SUM(IF(KI.PDV_DOD='2.7',KI.PROMET,KI.PROMET-KI.PROMET))) IZNOS_2_7, " +
					"(SUM(IF(KI.PDV_DOD='3.1',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_3_1, " +
					"(SUM(IF(KI.PDV_DOD='3.1',KI.PDV,KI.PDV-KI.PDV))) PDVO_3_1, " +
					"(SUM(IF(KI.PDV_DOD='3.1',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_3_1, " +
					"(SUM(IF(KI.PDV_DOD='3.1',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3_1, " +
					"(SUM(IF(KI.PDV_DOD='3.2',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_3_2, " +
					"(SUM(IF(KI.PDV_DOD='3.2',KI.PDV,KI.PDV-KI.PDV))) PDVO_3_2, " +
					"(SUM(IF(KI.PDV_DOD='3.2',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_3_2, " +
					"(SUM(IF(KI.PDV_DOD='3.2',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3_2, " +
					"(SUM(IF(KI.PDV_DOD='3.3',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_3_3, " +
					"(SUM(IF(KI.PDV_DOD='3.3',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_3_3, " +
					"(SUM(IF(KI.PDV_DOD='3.4',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_3_4, " +
					"(SUM(IF(KI.PDV_DOD='3.4',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_3_4, " +
					"(SUM(IF(KI.PDV_DOD='3.5',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_3_5, " +
					"(SUM(IF(KI.PDV_DOD='3.5',KI.PDV,KI.PDV-KI.PDV))) PDVO_3_5, " +
					"(SUM(IF(KI.PDV_DOD='3.5',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_3_5, " +
					"(SUM(IF(KI.PDV_DOD='3.5',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3_5, " +
					"(SUM(IF(KI.PDV_DOD='3.6',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_3_6, " +
					"(SUM(IF(KI.PDV_DOD='3.6',KI.PDV,KI.PDV-KI.PDV))) PDVO_3_6, " +
					"(SUM(IF(KI.PDV_DOD='3.6',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_3_6, " +
					"(SUM(IF(KI.PDV_DOD='3.6',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3_6, " +
					"(SUM(IF(KI.PDV_DOD='3.7',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_3_7, " +
					"(SUM(IF(KI.PDV_DOD='3.7',KI.PDV,KI.PDV-KI.PDV))) PDVO_3_7, " +
					"(SUM(IF(KI.PDV_DOD='3.7',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_3_7, " +
					"(SUM(IF(KI.PDV_DOD='3.7',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3_7, " +
					"(SUM(IF(KI.PDV_DOD='3.9',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_3_9, " +
					"(SUM(IF(KI.PDV_DOD='3.9',KI.PDV,KI.PDV-KI.PDV))) PDVO_3_9, " +
					"(SUM(IF(KI.PDV_DOD='3.9',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_3_9, " +
					"(SUM(IF(KI.PDV_DOD='3.9',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3_9, " +
					"(SUM(IF(KI.PDV_DOD='3a.1',KI.PDV,KI.PDV-KI.PDV))) PDVO_3A_1, " +
					"(SUM(IF(KI.PDV_DOD='3a.1',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3A_1, " +
					"(SUM(IF(KI.PDV_DOD='3a.2',KI.PDV,KI.PDV-KI.PDV))) PDVO_3A_2, " +
					"(SUM(IF(KI.PDV_DOD='3a.2',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3A_2, " +
					"(SUM(IF(KI.PDV_DOD='3a.3',KI.PDV,KI.PDV-KI.PDV))) PDVO_3A_3, " +
					"(SUM(IF(KI.PDV_DOD='3a.3',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3A_3, " +
					"(SUM(IF(KI.PDV_DOD='3a.4',KI.PDV,KI.PDV-KI.PDV))) PDVO_3A_4, " +
					"(SUM(IF(KI.PDV_DOD='3a.4',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3A_4, " +
					"(SUM(IF(KI.PDV_DOD='3a.5',KI.PDV,KI.PDV-KI.PDV))) PDVO_3A_5, " +
					"(SUM(IF(KI.PDV_DOD='3a.5',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3A_5, " +
					"(SUM(IF(KI.PDV_DOD='3a.6',KI.PDV,KI.PDV-KI.PDV))) PDVO_3A_6, " +
					"(SUM(IF(KI.PDV_DOD='3a.6',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3A_6, " +
					"(SUM(IF(KI.PDV_DOD='3a.8',KI.PDV,KI.PDV-KI.PDV))) PDVO_3A_8, " +
					"(SUM(IF(KI.PDV_DOD='3a.8',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_3A_8, " +
					"(SUM(IF(KI.PDV_DOD='4.1.1',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_4_1_1, " +
					"(SUM(IF(KI.PDV_DOD='4.1.2',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_4_1_2, " +
					"(SUM(IF(KI.PDV_DOD='4.1.1',KI.PDV,KI.PDV-KI.PDV))) PDVO_4_1_1, " +
					"(SUM(IF(KI.PDV_DOD='4.1.2',KI.PDV,KI.PDV-KI.PDV))) PDVO_4_1_2, " +
					"(SUM(IF(KI.PDV_DOD='4.2.1',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_4_2_1, " +
					"(SUM(IF(KI.PDV_DOD='4.2.1',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_4_2_1, " +
					"(SUM(IF(KI.PDV_DOD='4.2.2',KI.OSNOVICA,KI.OSNOVICA-KI.OSNOVICA))) OSNOVICAO_4_2_2, " +
					"(SUM(IF(KI.PDV_DOD='4.2.2',KI.OSNOVICA8,KI.OSNOVICA8-KI.OSNOVICA8))) OSNOVICAP_4_2_2, " +
					"(SUM(IF(KI.PDV_DOD='4.2.1',KI.PDV,KI.PDV-KI.PDV))) PDVO_4_2_1, " +
					"(SUM(IF(KI.PDV_DOD='4.2.1',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_4_2_1, " +
					"(SUM(IF(KI.PDV_DOD='4.2.2',KI.PDV,KI.PDV-KI.PDV))) PDVO_4_2_2, " +
					"(SUM(IF(KI.PDV_DOD='4.2.2',KI.PDV8,KI.PDV8-KI.PDV8))) PDVP_4_2_2, " +
					" SUM(KI.PROMET-KI.PROMET) IZNOS_6_1,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_6_2_1,   SUM(KI.PROMET-KI.PROMET)OSNOVICAP_6_2_1,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_6_2_2,   SUM(KI.PROMET-KI.PROMET)OSNOVICAP_6_2_2,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_6_2_3,   SUM(KI.PROMET-KI.PROMET)OSNOVICAP_6_2_3,  " +
					"SUM(KI.PROMET-KI.PROMET)POREZ_6_4,  " +
					"SUM(KI.PROMET-KI.PROMET)IZNOS_7_1,  SUM(KI.PROMET-KI.PROMET)IZNOS_7_2,  SUM(KI.PROMET-KI.PROMET)POREZ_7_1,  " +
					"SUM(KI.PROMET-KI.PROMET)POREZ_7_2,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8A_1, SUM(KI.PROMET-KI.PROMET)PDVO_8A_1,  SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8A_1,  SUM(KI.PROMET-KI.PROMET)PDVP_8A_1,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8A, SUM(KI.PROMET-KI.PROMET)PDVO_8A,  SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8A,  SUM(KI.PROMET-KI.PROMET)PDVP_8A,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8A_2, SUM(KI.PROMET-KI.PROMET)PDVO_8A_2,  SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8A_2,  SUM(KI.PROMET-KI.PROMET)PDVP_8A_2,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8A_3, SUM(KI.PROMET-KI.PROMET)PDVO_8A_3,  SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8A_3,  SUM(KI.PROMET-KI.PROMET)PDVP_8A_3,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8A_4, SUM(KI.PROMET-KI.PROMET)PDVO_8A_4,  SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8A_4,  SUM(KI.PROMET-KI.PROMET)PDVP_8A_4,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8A_5, SUM(KI.PROMET-KI.PROMET)PDVO_8A_5,  SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8A_5,  SUM(KI.PROMET-KI.PROMET)PDVP_8A_5,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8A_7, SUM(KI.PROMET-KI.PROMET)PDVO_8A_7,  SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8A_7,  SUM(KI.PROMET-KI.PROMET)PDVP_8A_7,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8B_1, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8B_1,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8B_2, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8B_2,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8B_3, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8B_3,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8B_4, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8B_4,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8B_5, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8B_5,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8B_7, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8B_7,  " +
					"SUM(KI.PROMET-KI.PROMET) POREZ_8B, " +
					"SUM(KI.PROMET-KI.PROMET)IZNOS_8V_1,  SUM(KI.PROMET-KI.PROMET)IZNOS_8V_2,  SUM(KI.PROMET-KI.PROMET)IZNOS_8V_3,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8G_1, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8G_1,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8G_2, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8G_2,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8G_3, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8G_3,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8G_4, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8G_4,  " +
					"SUM(KI.PROMET-KI.PROMET)OSNOVICAO_8G_6, SUM(KI.PROMET-KI.PROMET)OSNOVICAP_8G_6,  " +
					"SUM(KI.PROMET-KI.PROMET)IZNOS_8D_1,  SUM(KI.PROMET-KI.PROMET)IZNOS_8D_2,  SUM(KI.PROMET-KI.PROMET)IZNOS_8D_3,  " +
					"SUM(KI.PROMET-KI.PROMET)POREZ_8E_1,  " +
					"(SUM(IF(KI.PDV_DOD='3a.1' OR KI.PDV_DOD='3a.2' OR KI.PDV_DOD='3a.3' OR KI.PDV_DOD='3a.4'" +
					" OR KI.PDV_DOD='3a.5' OR KI.PDV_DOD='3a.6' OR KI.PDV_DOD='3a.8',KI.PDV+KI.PDV8-KI.PROMET,KI.PDV-KI.PDV)))POREZ_8E_2," +
					"  SUM(KI.PROMET-KI.PROMET)POREZ_8E_3,  SUM(KI.PROMET-KI.PROMET)POREZ_8E_4,  " +
					"SUM(IF(KI.PDV_DOD='11.1',KI.IZ_INTERNA+KI.IZ_IZVOZ,KI.PROMET-KI.PROMET)) IZNOS_11_1 from kif as KI  " +
					"LEFT OUTER JOIN komt AS K ON KI.KOMTID=K.ID " +
					"LEFT OUTER JOIN skla AS S ON KI.SKLAID=S.ID " +
					"LEFT OUTER JOIN mesec AS ME ON KI.MESECID=ME.ID " +
					"where KI.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? ":"") + (sifram != 0 ? " and KI.MESECID = ? ":"") +
					" AND KI.DATUM between ? and ? " +
					" group by  "+orderBy+ 
					"UNION " +
					"select "+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_1_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_1_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_1_3,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_1_4,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_1_6,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_1_7,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_2_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_2_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_2_3,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_2_4,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_2_6,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_2_7,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_3_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAP_3_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_3_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAP_3_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_3_3,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAP_3_3,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_3_4,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAP_3_4,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_3_5,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3_5,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAP_3_5,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3_5,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_3_6,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3_6,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAP_3_6,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3_6,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_3_7,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3_7,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAP_3_7,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3_7,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_3_9,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3_9,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAP_3_9,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3_9,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3A_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3A_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3A_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3A_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3A_3,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3A_3,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3A_4,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3A_4,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3A_5,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3A_5,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3A_6,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3A_6,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_3A_8,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVP_3A_8,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_4_1_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) OSNOVICAO_4_1_2,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_4_1_1,"+
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) PDVO_4_1_2,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) OSNOVICAO_4_2_1,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) OSNOVICAP_4_2_1,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) OSNOVICAO_4_2_2,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) OSNOVICAP_4_2_2,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) PDVO_4_2_1,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) PDVP_4_2_1,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) PDVO_4_2_2,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) PDVP_4_2_2,"+
					" (SUM(IF(KU.PDV_DOD='6.1',KU.OSNOVINO18+KU.OSNOVINO8,KU.OSNOVINO18-KU.OSNOVINO18))) IZNOS_6_1,"+
					" (SUM(IF(KU.PDV_DOD='6.2.1',KU.OSNOVINO18 ,KU.OSNOVINO18-KU.OSNOVINO18))) OSNOVICAO_6_2_1," +
					" (SUM(IF(KU.PDV_DOD='6.2.1',KU.OSNOVINO8 ,KU.OSNOVINO8-KU.OSNOVINO8))) OSNOVICAP_6_2_1," +
					" (SUM(IF(KU.PDV_DOD='6.2.2',KU.OSNOVINO18 ,KU.OSNOVINO18-KU.OSNOVINO18))) OSNOVICAO_6_2_2," +
					" (SUM(IF(KU.PDV_DOD='6.2.2',KU.OSNOVINO8 ,KU.OSNOVINO8-KU.OSNOVINO8))) OSNOVICAP_6_2_2," +
					" (SUM(IF(KU.PDV_DOD='6.2.3',KU.OSNOVINO18 ,KU.OSNOVINO18-KU.OSNOVINO18))) OSNOVICAO_6_2_3," +
					" (SUM(IF(KU.PDV_DOD='6.2.3',KU.OSNOVINO8 ,KU.OSNOVINO8-KU.OSNOVINO8))) OSNOVICAP_6_2_3," +
					" (SUM(IF(KU.PDV_DOD='6.2.1' OR KU.PDV_DOD='6.2.2' OR KU.PDV_DOD='6.2.3'," +
					"KU.ULPDV + KU.ULPDV1 ,KU.ULPDV-KU.ULPDV))) POREZ_6_4,"+
					" (SUM(IF(KU.PDV_DOD='7.1',KU.IZND_POLJ ,KU.IZND_POLJ-KU.IZND_POLJ))) IZNOS_7_1,"+
					" (SUM(IF(KU.PDV_DOD='7.2',KU.IZND_POLJ ,KU.IZND_POLJ-KU.IZND_POLJ))) IZNOS_7_2,"+
					" (SUM(IF(KU.PDV_DOD='7.1',KU.IZND_OS ,KU.IZND_OS-KU.IZND_OS))) POREZ_7_1,"+
					" (SUM(IF(KU.PDV_DOD='7.2',KU.IZND_OS ,KU.IZND_OS-KU.IZND_OS))) POREZ_7_2,"+
					" (SUM(IF(KU.PDV_DOD='8a.1',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8A_1," +
					" (SUM(IF(KU.PDV_DOD='8a.1',KU.ULPDV ,KU.ULPDV-KU.ULPDV))) PDVO_8A_1," +
					" (SUM(IF(KU.PDV_DOD='8a.1',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8A_1," +
					" (SUM(IF(KU.PDV_DOD='8a.1',KU.ULPDV1 ,KU.ULPDV1-KU.ULPDV1))) PDVP_8A_1," +
					" (SUM(IF(KU.PDV_DOD='8a',KU.IZND-KU.IZND1 ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8A," +
					" (SUM(IF(KU.PDV_DOD='8a',KU.ULPDV_NE-KU.ULPDV_NE1 ,KU.ULPDV-KU.ULPDV))) PDVO_8A," +
					" (SUM(IF(KU.PDV_DOD='8a',KU.IZND1 ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8A," +
					" (SUM(IF(KU.PDV_DOD='8a',KU.ULPDV_NE1 ,KU.ULPDV1-KU.ULPDV1))) PDVP_8A,"+
					" (SUM(IF(KU.PDV_DOD='8a.2',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8A_2," +
					" (SUM(IF(KU.PDV_DOD='8a.2',KU.ULPDV ,KU.ULPDV-KU.ULPDV))) PDVO_8A_2," +
					" (SUM(IF(KU.PDV_DOD='8a.2',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8A_2," +
					" (SUM(IF(KU.PDV_DOD='8a.2',KU.ULPDV1 ,KU.ULPDV1-KU.ULPDV1))) PDVP_8A_2," +
					" (SUM(IF(KU.PDV_DOD='8a.3',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8A_3," +
					" (SUM(IF(KU.PDV_DOD='8a.3',KU.ULPDV ,KU.ULPDV-KU.ULPDV))) PDVO_8A_3," +
					" (SUM(IF(KU.PDV_DOD='8a.3',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8A_3," +
					" (SUM(IF(KU.PDV_DOD='8a.3',KU.ULPDV1 ,KU.ULPDV1-KU.ULPDV1))) PDVP_8A_3," +
					" (SUM(IF(KU.PDV_DOD='8a.4',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8A_4," +
					" (SUM(IF(KU.PDV_DOD='8a.4',KU.ULPDV ,KU.ULPDV-KU.ULPDV))) PDVO_8A_4," +
					" (SUM(IF(KU.PDV_DOD='8a.4',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8A_4," +
					" (SUM(IF(KU.PDV_DOD='8a.4',KU.ULPDV1 ,KU.ULPDV1-KU.ULPDV1))) PDVP_8A_4," +
					" (SUM(IF(KU.PDV_DOD='8a.5',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8A_5," +
					" (SUM(IF(KU.PDV_DOD='8a.5',KU.ULPDV ,KU.ULPDV-KU.ULPDV))) PDVO_8A_5," +
					" (SUM(IF(KU.PDV_DOD='8a.5',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8A_5," +
					" (SUM(IF(KU.PDV_DOD='8a.5',KU.ULPDV1 ,KU.ULPDV1-KU.ULPDV1))) PDVP_8A_5," +
					" (SUM(IF(KU.PDV_DOD='8a.7',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8A_7," +
					" (SUM(IF(KU.PDV_DOD='8a.7',KU.ULPDV ,KU.ULPDV-KU.ULPDV))) PDVO_8A_7," +
					" (SUM(IF(KU.PDV_DOD='8a.7',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8A_7," +
					" (SUM(IF(KU.PDV_DOD='8a.7',KU.ULPDV1 ,KU.ULPDV1-KU.ULPDV1))) PDVP_8A_7, " +
					" (SUM(IF(KU.PDV_DOD='8b.1',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8B_1," +
					" (SUM(IF(KU.PDV_DOD='8b.1',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8B_1," +
					" (SUM(IF(KU.PDV_DOD='8b.2',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8B_2," +
					" (SUM(IF(KU.PDV_DOD='8b.2',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8B_2," +
					" (SUM(IF(KU.PDV_DOD='8b.3',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8B_3," +
					" (SUM(IF(KU.PDV_DOD='8b.3',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8B_3," +
					" (SUM(IF(KU.PDV_DOD='8b.4',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8B_4," +
					" (SUM(IF(KU.PDV_DOD='8b.4',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8B_4," +
					" (SUM(IF(KU.PDV_DOD='8b.5',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8B_5," +
					" (SUM(IF(KU.PDV_DOD='8b.5',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8B_5," +
					" (SUM(IF(KU.PDV_DOD='8b.7',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8B_7," +
					" (SUM(IF(KU.PDV_DOD='8b.7',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8B_7, " +
					" (SUM(IF(KU.PDV_DOD='8b.1' OR KU.PDV_DOD='8b.2' OR KU.PDV_DOD='8b.3' OR KU.PDV_DOD='8b.4'" +
					" OR KU.PDV_DOD='8b.5' OR KU.PDV_DOD='8b.7',KU.ULPDV + KU.ULPDV1 -KU.ULPDV_NE ,KU.ULPDV-KU.ULPDV))) POREZ_8B,"+
					" (SUM(IF(KU.PDV_DOD='8v.1',KU.OSLOBNABAVKE + KU.IZND_NE,KU.OSLOBNABAVKE-KU.OSLOBNABAVKE))) IZNOS_8V_1," +
					" (SUM(IF(KU.PDV_DOD='8v.2',KU.OSLOBNABAVKE + KU.IZND_NE,KU.OSLOBNABAVKE-KU.OSLOBNABAVKE))) IZNOS_8V_2," +
					" (SUM(IF(KU.PDV_DOD='8v.3',KU.OSLOBNABAVKE + KU.IZND_NE,KU.OSLOBNABAVKE-KU.OSLOBNABAVKE))) IZNOS_8V_3, " +
					" (SUM(IF(KU.PDV_DOD='8g.1',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8G_1," +
					" (SUM(IF(KU.PDV_DOD='8g.1',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8G_1," +
					" (SUM(IF(KU.PDV_DOD='8g.2',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8G_2," +
					" (SUM(IF(KU.PDV_DOD='8g.2',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8G_2," +
					" (SUM(IF(KU.PDV_DOD='8g.3',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8G_3," +
					" (SUM(IF(KU.PDV_DOD='8g.3',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8G_3," +
					" (SUM(IF(KU.PDV_DOD='8g.4',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8G_4," +
					" (SUM(IF(KU.PDV_DOD='8g.4',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8G_4," +
					" (SUM(IF(KU.PDV_DOD='8g.6',KU.OSNOVICAO ,KU.OSNOVICAO-KU.OSNOVICAO))) OSNOVICAO_8G_6," +
					" (SUM(IF(KU.PDV_DOD='8g.6',KU.OSNOVICAP ,KU.OSNOVICAP-KU.OSNOVICAP))) OSNOVICAP_8G_6, " +
					" (SUM(IF(KU.PDV_DOD='8d.1',KU.OSLOBNABAVKE + KU.IZND_NE ,KU.OSLOBNABAVKE-KU.OSLOBNABAVKE))) IZNOS_8D_1," +
					" (SUM(IF(KU.PDV_DOD='8d.2',KU.OSLOBNABAVKE + KU.IZND_NE ,KU.OSLOBNABAVKE-KU.OSLOBNABAVKE))) IZNOS_8D_2," +
					" (SUM(IF(KU.PDV_DOD='8d.3',KU.OSLOBNABAVKE + KU.IZND_NE ,KU.OSLOBNABAVKE-KU.OSLOBNABAVKE))) IZNOS_8D_3, " +
					" (SUM(IF(KU.PDV_DOD='8a.1' OR KU.PDV_DOD='8a.2' OR KU.PDV_DOD='8a.3' OR KU.PDV_DOD='8a.4'" +
					" OR KU.PDV_DOD='8a.5' OR KU.PDV_DOD='8a.7',KU.ULPDV + KU.ULPDV1 -KU.ULPDV_NE ,KU.ULPDV-KU.ULPDV))) POREZ_8E_1,"+
					" (SUM(KU.ULPDV_NE-KU.ULPDV_NE)) POREZ_8E_2," + 
					" (SUM(IF(KU.PDV_DOD='8e.3',KU.ULPDV + KU.ULPDV1 ,KU.ULPDV-KU.ULPDV))) POREZ_8E_3," +
					" (SUM(IF(KU.PDV_DOD='8e.4',KU.ULPDV + KU.ULPDV1 ,KU.ULPDV-KU.ULPDV))) POREZ_8E_4, " +
					" SUM(KU.ULPDV_NE-KU.ULPDV_NE) IZNOS_11_1"+
					" FROM kuf AS KU "+
					" LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID"+
					" LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID"+
					" LEFT OUTER JOIN mesec AS ME ON KU.MESECID=ME.ID"+
					" where KU.SIFRAP = ? " + (sifras != 0 ? " AND S.ID = ? ":"") + (sifram != 0 ? " AND KU.MESECID = ? ":"") +
					(kaNeUPdv?" AND KU.VRSTA<>'KA'":"")+
					" AND KU.DATUM BETWEEN ? AND ? "+
					" GROUP BY  "+orderBy1+")T";
			// In the KUF half, the 8a row type is split across both rate columns. OSNOVICAO_8A is
			// IZND-IZND1 and OSNOVICAP_8A is IZND1. PDVO_8A is ULPDV_NE-ULPDV_NE1 and PDVP_8A is
			// ULPDV_NE1. POREZ_8B and POREZ_8E_1 take ULPDV+ULPDV1-ULPDV_NE over their row types.
			// For POPDV_XML this closes derived table B.
			sql+= (aReport.equalsIgnoreCase("POPDV")?"":") B ");
			// Only POPDV starts a report here. POPDV_XML falls through with sql and params
			// unchanged to the export block, where the same pair is run through DataCollector
			// instead.
			if (aReport.equalsIgnoreCase("POPDV")) {
				// This query has placeholders, so the report gets params, unlike the summary
				// report at 194.
				new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
			}
			
		}
		
		// Everything below produces the file. For POPDV_XML no print dialog has been shown and no
		// report started before this point, so the file is the only output of this report.
		if (aReport.equalsIgnoreCase("POPDV_XML")) {
			// lokacija is null when the location field was left empty, because saEkrana turns
			// empty text into null. This check runs after the temp table has already been rebuilt.
			if (lokacija == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju!");
				// Focus goes to the location field so a path can be typed or picked with the
				// chooser button, and the method then returns before the combined query runs.
				SwingUtil.setFocusTo(txtLokacija, true);
				return;
			}
			
			// Returns one row (see 181). That row holds both the summary columns used for
			// Iznos_0xx/1xx and the POPDV columns.
			CursorTableModel pom_kartica = DataCollector.vratiKursorZa(sql, params);
			// Every value below is read by column name through getDoubleAtCol, with no row index.
			// The one row from the combined query therefore supplies all header amounts and all
			// POPDV amounts.
			if (pom_kartica.getRowCount() > 0) {
				
				// File name: lokacija, then popdv_, then the company code zero-padded to 5
				// characters, then _, today's date and .xml. Example: company 42 gives
				// popdv_00042_ followed by the date. The name does not include the chosen period.
				File f = new File(lokacija+"/popdv_"+TextUtil.padLeft(NumberUtil.formatNumber(Procedure.sifra_preduzeca, "0").toString(), 5, "0")+"_"+
						Util.formatDateYMD(new Date()) + ".xml");
				// getAbsolutePath resolves a relative lokacija against the process's working
				// directory. That absolute path is the one logged just below and opened by
				// createPrintWriter.
				String filename = f.getAbsolutePath();
				SystemOut.println("filename---"+filename);
				
				try {
					// The document is built in memory and written to the file in one step at 2195.
					// The file itself is opened first, at 529.
					Writer writer = new StringWriter();
			        // XmlWriter writes into the StringWriter, so the document exists only in
			        // memory until out.println copies the whole text into the file near the end of
			        // this block.
			        XmlWriter xmlwriter = new XmlWriter(writer);

					// The file is written as UTF-8, while the declaration built just below names
					// only version 1.0 and carries no encoding attribute.
					PrintWriter out = TextPrinter.createPrintWriter(filename, "UTF-8");
					

					// The declaration goes through the same entity calls as the elements, with
					// ?xml as its name and ? as its closing marker. It is written first so that it
					// comes before the root element.
					xmlwriter.writeEntity("?xml");
					xmlwriter.writeAttribute("version", "1.0");
					xmlwriter.endEntity("?");
					// The line breaks and tabs are layout text only. Nesting comes from the
					// writeEntity/endEntity pairs, so every writeEntity needs its matching
					// endEntity in the same order.
					xmlwriter.writeText("\r\n");
					// Root element. It alone carries the ns1 prefix and the namespace declaration,
					// and every element nested under it is written without a prefix.
					xmlwriter.writeEntity("ns1:EPPPDV");
					xmlwriter.writeAttribute("xmlns:ns1", "urn:poreskauprava.gov.rs/zim");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t");
					// The id, timestamp and nacinPodnosenja attributes are constants. Nothing from
					// the screen or the data changes them between runs.
					xmlwriter.writeEntity("envelopa");
					xmlwriter.writeAttribute("id", "");
					xmlwriter.writeAttribute("timestamp", "0001-01-01T00:00:00");
					xmlwriter.writeAttribute("nacinPodnosenja", "elektronski");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t");
					// sadrzaj holds the header: identity fields from Procedure, both period dates,
					// the submission date, the user name and the header amounts Iznos_001 to
					// Iznos_110, followed by the fixed flags.
					xmlwriter.writeEntity("sadrzaj");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("OJ");
					// The OJ text is whatever saEkrana stored for the label. Since no check
					// requires the label, this can be the null that saEkrana stores for a blank
					// field.
					xmlwriter.writeText(regcentarnatpis);
					xmlwriter.endEntity("/OJ");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("PIB");
					// PIB is filled from Procedure.identbroj_preduzeca, the same field that is
					// passed to the printed reports as identbroj_preduzeca.
					xmlwriter.writeText(Procedure.identbroj_preduzeca);
					xmlwriter.endEntity("/PIB");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Firma");
					xmlwriter.writeText(Procedure.naziv_preduzeca);
					xmlwriter.endEntity("/Firma");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Opstina");
					xmlwriter.writeText(Procedure.opstina_preduzeca);
					xmlwriter.endEntity("/Opstina");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Adresa");
					xmlwriter.writeText(Procedure.adresa_preduzeca);
					xmlwriter.endEntity("/Adresa");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Od_Datum");
					// Both period dates are written with Util.formatDateSql. They are required by
					// unosIspravanDo, so unlike Datum_Prijave they are never null here.
					xmlwriter.writeText(Util.formatDateSql(datumOd));
					xmlwriter.endEntity("/Od_Datum");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Do_Datum");
					xmlwriter.writeText(Util.formatDateSql(datumDo));
					xmlwriter.endEntity("/Do_Datum");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("ElektronskaPosta");
					xmlwriter.writeText(Procedure.email_preduzeca);
					xmlwriter.endEntity("/ElektronskaPosta");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Mesto");
					xmlwriter.writeText(Procedure.mjesto_preduzeca);
					xmlwriter.endEntity("/Mesto");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Datum_Prijave"); 
					// poslatido comes from the submission date field, which validation never
					// requires, so this element can receive a null date when the field was left
					// blank.
					xmlwriter.writeText(Util.formatDateSql(poslatido));
					xmlwriter.endEntity("/Datum_Prijave");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("OdgovornoLice");
					// OdgovornoLice takes Procedure.kor_ime rather than any screen field, so it
					// depends on who is logged in, not on what is typed here.
					xmlwriter.writeText(Procedure.kor_ime);
					xmlwriter.endEntity("/OdgovornoLice");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// All amounts are written as whole numbers with Math.round, which rounds
					// halves upward: 10.5 becomes 11 and -10.5 becomes -10.
					xmlwriter.writeEntity("Iznos_001");
					// Iznos_001 reads IZ_INTERNA, which the temp table fills from
					// SUM(KI.IZ_IZVOZ).
					xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZ_INTERNA")));
					xmlwriter.endEntity("/Iznos_001");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// Iznos_002 through Iznos_104 map one summary column each: PROMET, OSNOVICAIF,
					// PDVIF, OSNOVICAIF8 and PDVIF8. All of these come from the kif half of the
					// temp table, and each is rounded on its own.
					xmlwriter.writeEntity("Iznos_002");
					xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PROMET")));
					xmlwriter.endEntity("/Iznos_002");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// Unlike the POPDV sections further down, these header amounts have no zero
					// test. They are written even when they round to 0, so every run produces all
					// of Iznos_001 to Iznos_110.
					xmlwriter.writeEntity("Iznos_003");
					xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAIF")));
					xmlwriter.endEntity("/Iznos_003");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Iznos_103");
					xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVIF")));
					xmlwriter.endEntity("/Iznos_103");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// Iznos_004 and Iznos_104 are the OSNOVICAIF8 and PDVIF8 pair. They pass
					// through the same ENTITET and GOTOVINA condition as Iznos_003 and Iznos_103,
					// but without the 3.9 rule for the PDV column.
					xmlwriter.writeEntity("Iznos_004");
					xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAIF8")));
					xmlwriter.endEntity("/Iznos_004");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Iznos_104");
					xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVIF8")));
					xmlwriter.endEntity("/Iznos_104");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Iznos_005");
					// Totals add the separately rounded parts, so each total equals the sum of the
					// printed figures. Example: 10.4 and 10.4 print as 10 and 10 with total 20,
					// whereas rounding 20.8 would give 21.
					xmlwriter.writeText(""+(Math.round(pom_kartica.getDoubleAtCol("IZ_INTERNA"))
							+Math.round(pom_kartica.getDoubleAtCol("PROMET"))
							+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAIF"))
							+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAIF8"))));
					xmlwriter.endEntity("/Iznos_005");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// Iznos_105 is rounded PDVIF plus rounded PDVIF8, so it equals Iznos_103 plus
					// Iznos_104 exactly as written. Example: 1000.4 and 200.4 give 1000 + 200 =
					// 1200.
					xmlwriter.writeEntity("Iznos_105");
					xmlwriter.writeText(""+(Math.round(pom_kartica.getDoubleAtCol("PDVIF"))
							+Math.round(pom_kartica.getDoubleAtCol("PDVIF8"))));
					xmlwriter.endEntity("/Iznos_105");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// Iznos_006 and Iznos_106 come only from kuf rows whose partner ENTITET is
					// INO: the OSNOVINO18 and OSNOVINO8 bases for Iznos_006, and the ULPDV and
					// ULPDV1 amounts for Iznos_106.
					xmlwriter.writeEntity("Iznos_006");
					xmlwriter.writeText(""+(Math.round(pom_kartica.getDoubleAtCol("IZNDUFINO18"))
							+Math.round(pom_kartica.getDoubleAtCol("IZNDUFINO8"))));
					xmlwriter.endEntity("/Iznos_006");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Iznos_106");
					xmlwriter.writeText(""+(Math.round(pom_kartica.getDoubleAtCol("ULPDVUFINO18"))
							+Math.round(pom_kartica.getDoubleAtCol("ULPDVUFINO8"))));
					xmlwriter.endEntity("/Iznos_106");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// Iznos_007 and Iznos_107 are the kuf IZND_POLJ and IZND_OS sums, taken from
					// every matching kuf row regardless of ENTITET.
					xmlwriter.writeEntity("Iznos_007");
					xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZND_POLJ")));
					xmlwriter.endEntity("/Iznos_007");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Iznos_107");
					xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNDOS")));
					xmlwriter.endEntity("/Iznos_107");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Iznos_008");
					// Here OSNOVICA_OSLOBN and OSNOVICA_IZND_NE are added before rounding, while
					// Iznos_009 rounds them separately, so the two can differ by 1. Example: 0.4
					// and 0.4 give 1 here and 0 in Iznos_009.
					xmlwriter.writeText(""+(Math.round(pom_kartica.getDoubleAtCol("OSNOVICAUF"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICA_OSLOBN")+pom_kartica.getDoubleAtCol("OSNOVICA_IZND_NE"))));
					xmlwriter.endEntity("/Iznos_008");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Iznos_108");
					// ULPDVUF18 and ULPDVUF8 are likewise added before rounding, while Iznos_109
					// and Iznos_110 round them separately.
					xmlwriter.writeText(""+Math.round((pom_kartica.getDoubleAtCol("ULPDVUF18")+pom_kartica.getDoubleAtCol("ULPDVUF8"))));
					xmlwriter.endEntity("/Iznos_108");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// Iznos_009 adds the rounded parts of Iznos_006 and Iznos_007 to OSNOVICAUF,
					// OSNOVICA_OSLOBN and OSNOVICA_IZND_NE, each rounded separately. Example: 100,
					// 50, 20, 300, 10 and 5 give 485.
					xmlwriter.writeEntity("Iznos_009");
					xmlwriter.writeText(""+(Math.round(pom_kartica.getDoubleAtCol("IZNDUFINO18"))
							+Math.round(pom_kartica.getDoubleAtCol("IZNDUFINO8"))
							+Math.round(pom_kartica.getDoubleAtCol("IZND_POLJ"))
							+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAUF"))
							+Math.round(pom_kartica.getDoubleAtCol("OSNOVICA_OSLOBN"))
							+Math.round(pom_kartica.getDoubleAtCol("OSNOVICA_IZND_NE"))));
					xmlwriter.endEntity("/Iznos_009");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// Iznos_109 likewise adds the parts of Iznos_106 and Iznos_107 to ULPDVUF18
					// and ULPDVUF8, each rounded separately. ULPDVUF18 already has ULPDV_NEUF
					// taken off by the summary select. Example: 100 + 0 + 50 + 1500 + 200 = 1850.
					xmlwriter.writeEntity("Iznos_109");
					xmlwriter.writeText(""+(Math.round(pom_kartica.getDoubleAtCol("ULPDVUFINO18"))
							+Math.round(pom_kartica.getDoubleAtCol("ULPDVUFINO8"))
							+Math.round(pom_kartica.getDoubleAtCol("IZNDOS"))
							+Math.round(pom_kartica.getDoubleAtCol("ULPDVUF18"))
							+Math.round(pom_kartica.getDoubleAtCol("ULPDVUF8"))));
					xmlwriter.endEntity("/Iznos_109");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("Iznos_110");
					// Iznos_110 is Iznos_105 minus Iznos_109 and is written even when negative.
					// Example: 20000 output tax against 25000 input tax gives -5000.
					xmlwriter.writeText(""+((Math.round(pom_kartica.getDoubleAtCol("PDVIF"))
							+Math.round(pom_kartica.getDoubleAtCol("PDVIF8")))
							-(Math.round(pom_kartica.getDoubleAtCol("ULPDVUFINO18"))
							+Math.round(pom_kartica.getDoubleAtCol("ULPDVUFINO8"))
							+Math.round(pom_kartica.getDoubleAtCol("IZNDOS"))
							+Math.round(pom_kartica.getDoubleAtCol("ULPDVUF18"))
							+Math.round(pom_kartica.getDoubleAtCol("ULPDVUF8")))));
					xmlwriter.endEntity("/Iznos_110");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					// These are fixed literal values; nothing from the screen or the data changes
					// them.
					xmlwriter.writeEntity("PovracajDA");
					xmlwriter.writeText("false");
					xmlwriter.endEntity("/PovracajDA");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("PovracajNE");
					xmlwriter.writeText("false");
					xmlwriter.endEntity("/PovracajNE");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("PeriodPOB");
					xmlwriter.writeText("1");
					xmlwriter.endEntity("/PeriodPOB");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("TipPodnosioca");
					xmlwriter.writeText("1");
					xmlwriter.endEntity("/TipPodnosioca");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("IzmenaPrijave");
					xmlwriter.writeText("0");
					xmlwriter.endEntity("/IzmenaPrijave");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("IdentifikacioniBrojPrijaveKojaSeMenja");
					xmlwriter.writeText("0");
					xmlwriter.endEntity("/IdentifikacioniBrojPrijaveKojaSeMenja");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t");
					// Closes sadrzaj at the same tab depth it was opened with. obracuni, opened
					// next, holds the POPDV1 to POPDV11 sections and the Java subtotals that some
					// of them need.
					xmlwriter.endEntity("/sadrzaj");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t\t");
					xmlwriter.writeEntity("obracuni");
					xmlwriter.writeText("\r\n");
					//popdv sumiranje
					long	iznos_1_5 = Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_1"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_2"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_3"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_4"));
					// Unlike iznos_1_5, this subtotal is clamped at zero. Example: parts 500,
					// -800, 0 and 0 give max(-300, 0) = 0, and Iznos_25 is then omitted.
					long	iznos_2_5 = Math.max(Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_1"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_2"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_3"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_4")),0);
					// Clamped at zero: parts summing to -300 give 0, and the Iznos_381 element is
					// then omitted.
					long	osnovicao_3_8 = Math.max(Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_1"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_2"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_3"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_4"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_5"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_6"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_7")),0);
					// 3.3 and 3.4 are left out because the query gives no PDV column for those row
					// types, only bases.
					long	pdvo_3_8 = Math.round(pom_kartica.getDoubleAtCol("PDVO_3_1"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3_2"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3_5"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3_6"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3_7"));
					// Same pattern as the OSNOVICAO base subtotal: all seven row types 3.1 to 3.7,
					// including 3.3 and 3.4, each rounded, then summed and clamped at zero.
					long	osnovicap_3_8 = Math.max(Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_1"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_2"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_3"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_4"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_5"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_6"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_7")),0);
					// P counterpart of pdvo_3_8. It also leaves out 3.3 and 3.4 and is also not
					// clamped, so a negative sum is written as Iznos_384.
					long	pdvp_3_8 = Math.round(pom_kartica.getDoubleAtCol("PDVP_3_1"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3_2"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3_5"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3_6"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3_7"));
					// 3.9 is not part of 3_8; it enters only this 3_10 total.
					long	pdvo_3_10 = pdvo_3_8+Math.round(pom_kartica.getDoubleAtCol("PDVO_3_9"));
					// Example: pdvp_3_8 = 400 and PDVP_3_9 = 50 give 450, which is written as
					// Iznos_3104 and also enters iznos_5_5.
					long	pdvp_3_10 = pdvp_3_8+Math.round(pom_kartica.getDoubleAtCol("PDVP_3_9"));
					// 3a_7 covers 3a.1 to 3a.6; 3a.8 is added only in 3a_9 below.
					long	pdvo_3a_7 = Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_1"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_2"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_3"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_4"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_5"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_6"));
					// P counterpart of pdvo_3a_7 over 3a.1 to 3a.6, with each column rounded
					// before adding and no clamp.
					long	pdvp_3a_7 = Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_1"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_2"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_3"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_4"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_5"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_6"));
					// Adds the 3a.8 column to the 3a_7 subtotals, without a clamp. These two
					// totals feed iznos_5_2 and iznos_5_5 respectively.
					long	pdvo_3a_9 = pdvo_3a_7+Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_8"));
					long	pdvp_3a_9 = pdvp_3a_7+Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_8"));
					
					// Not clamped. The 4_1_1 and 4_2_1 bases arrive from SQL already as max(X,0).
					long	iznos_5_1 = (osnovicao_3_8+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_1_1"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_2_1")));
					// Adds the 3_10 and 3a_9 totals to the PDVO_4_1_4 and PDVO_4_2_4 columns
					// already reduced in SQL, then clamps. Example: 5000 + 300 + 0 + 200 = 5500,
					// while a sum of -100 would give 0.
					long	iznos_5_2 = Math.max((pdvo_3_10+pdvo_3a_9+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_4_1_4"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_4_2_4"))),0);
					// The P side has no 4.1 columns, so only OSNOVICAP_4_2_1 is added. That column
					// arrives already clamped from SQL, and osnovicap_3_8 is clamped above, so the
					// sum cannot go below zero.
					long	iznos_5_4 = (osnovicap_3_8+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_4_2_1")));
					// P counterpart of iznos_5_2 without a 4.1 term: pdvp_3_10 + pdvp_3a_9 +
					// PDVP_4_2_4, clamped at zero.
					long	iznos_5_5 = Math.max((pdvp_3_10+pdvp_3a_9+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_4_2_4"))),0);
					// Example: 1_5=1000, 2_5=0, 5_1=8000 and 5_4=2000 give 11000.
					long	iznos_5_6 = iznos_1_5+iznos_2_5+iznos_5_1+iznos_5_4;
					
					// Sums IZNOS_6_1 and both rate columns of 6.2.1 to 6.2.3, each rounded, then
					// clamps the total at zero. The 6.2.3 parts enter here unclamped, even though
					// their own elements are written clamped further down.
					long	iznos_6_3 = Math.max(Math.round(pom_kartica.getDoubleAtCol("IZNOS_6_1"))+
							(Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_1"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_1")))+
									(Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_2"))+
											Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_2")))+
											(Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_3"))+
													Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_3"))),0);
					// 8a_6 takes the split 8A row plus 8A_1 to 8A_5 and leaves out 8A_7. The tax
					// totals pdvo_8a_8 and pdvp_8a_8 do include 8A_7 and are not clamped.
					long	osnovicao_8a_6 = Math.max(
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_1"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_2"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_3"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_4"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_5")),0);
					// P counterpart of osnovicao_8a_6. It also covers the split 8A row plus 8A_1
					// to 8A_5 and is clamped at zero.
					long	osnovicap_8a_6 = Math.max(
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_1"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_2"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_3"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_4"))+
									Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_5")),0);
					// The terms are listed in a different order from pdvp_8a_8, but both add the
					// same seven rounded columns, 8A_7 included.
					long	pdvo_8a_8 = Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_1"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_2"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_8A"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_3"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_4"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_5"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_7"));
					long	pdvp_8a_8 = Math.round(pom_kartica.getDoubleAtCol("PDVP_8A"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_1"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_2"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_3"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_4"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_5"))+
							Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_7"));
					// 8B_7 is left out and, unlike the 8a bases, this subtotal is not clamped.
					long	osnovicao_8b_6 = Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_1"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_2"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_3"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_4"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_5"));
					// P counterpart of osnovicao_8b_6, also leaving out 8B_7 and also without a
					// clamp, so Iznos_8b62 can be negative.
					long	osnovicap_8b_6 = Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_1"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_2"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_3"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_4"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_5"));
					// 8v.1 to 8v.3 each hold OSLOBNABAVKE + IZND_NE for their kuf row type. The
					// subtotal is clamped at zero and also enters iznos_8dj.
					long	iznos_8v_4 = Math.max(Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_1"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_2"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_3")),0);
					// 8G_1 to 8G_4 only. 8G_6 gets its own elements, but it enters neither this
					// subtotal nor iznos_8dj.
					long	osnovicao_8g_5 = Math.max(Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_1"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_2"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_3"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_4")),0);
					long	osnovicap_8g_5 = Math.max(Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_1"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_2"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_3"))+
							Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_4")),0);
					// Adds the already clamped subtotals and the raw 8D_1 to 8D_3, then clamps the
					// whole sum at zero.
					long	iznos_8dj = Math.max((osnovicao_8a_6+osnovicap_8a_6+osnovicao_8b_6+osnovicap_8b_6+iznos_8v_4+osnovicao_8g_5+osnovicap_8g_5)+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_1"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_2"))+
							Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_3")),0);
					// Includes POREZ_8E_2, the only 8e column built from the kif half (3a row
					// types). Clamped at zero. Example: 8E_1 = 900, 8E_2 = -1000 and the rest 0
					// give 0.
					long	porez_8e_5 = Math.max(Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_1"))+
							Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_2"))+
							Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_3"))+
							Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_4")),0);
					// iznos_5_2 and iznos_5_5 are each clamped at zero, so -(iznos_5_2+iznos_5_5)
					// is never positive and the inner max is always 0. porez_8e_6 therefore always
					// equals porez_8e_5, which is itself never negative. Example: 5_2=500,
					// 5_5=200, 8e_5=300 gives max(-700,0)=0, then 300.
					long	porez_8e_6 = Math.max((porez_8e_5+Math.max(((iznos_5_2+iznos_5_5)*-1),0)),0);
					// porez_8e_6 is never negative, so max(-porez_8e_6,0) is 0 and iznos_5_3
					// always equals iznos_5_2.
					long	iznos_5_3 = iznos_5_2+Math.max((porez_8e_6*-1),0);
					// Because iznos_5_3 equals iznos_5_2, this is iznos_5_2 + iznos_5_5. Example:
					// 5500 + 1200 = 6700, which porez_10 then reduces by porez_9a_4.
					long	iznos_5_7 = iznos_5_3+iznos_5_5;
					// IZNOS_7_1 enters here unclamped, while the Iznos_711 element below writes
					// max(IZNOS_7_1,0).
					long	iznos_9 = Math.max(iznos_6_3+Math.round(pom_kartica.getDoubleAtCol("IZNOS_7_1"))+
							iznos_8dj,0);
					// POREZ_6_4 is the kuf ULPDV + ULPDV1 over 6.2.1 to 6.2.3. It is written once
					// as Iznos_64 and again here as Iznos_9a1.
					long	porez_9a_1 = Math.round(pom_kartica.getDoubleAtCol("POREZ_6_4"));
					// POREZ_7_4 was made conditional in SQL, so it is either the POREZ_7_2 sum or
					// 0. It reaches the file twice, as Iznos_742 and as Iznos_9a2.
					long	porez_9a_2 = Math.round(pom_kartica.getDoubleAtCol("POREZ_7_4"));
					// POREZ_8B is added only here; it is not part of the 8e totals.
					long	porez_9a_3 = porez_8e_6+Math.round(pom_kartica.getDoubleAtCol("POREZ_8B"));
					// Example: 9a_1 = 100, 9a_2 = 0 and 9a_3 = 500 give 600, which porez_10
					// subtracts from iznos_5_7.
					long	porez_9a_4 = porez_9a_1+porez_9a_2+porez_9a_3;
					// Not clamped, so a negative result is written as is. Example: 5_7=15000 and
					// 9a_4=20000 give -5000.
					long	porez_10 =  iznos_5_7-porez_9a_4;
					
					xmlwriter.writeText("\t\t\t");
					// Sections POPDV1 to POPDV11 follow in fixed order. Each is opened and closed
					// at three tabs, with its amount elements at four, so every section keeps this
					// same bracket shape.
					xmlwriter.writeEntity("POPDV1");
					xmlwriter.writeText("\r\n");
					// Every amount element is written only when its rounded value is not 0; 0.4
					// rounds to 0 and is omitted. The section elements such as POPDV1 are always
					// written, even when they end up empty.
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_11");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_1")));
						xmlwriter.endEntity("/Iznos_11");
						xmlwriter.writeText("\r\n");
					}
					// Element names drop the underscores of the column names, so IZNOS_1_2 becomes
					// Iznos_12. The same scheme holds for every raw column written in POPDV1 and
					// POPDV2.
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_12");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_2")));
						xmlwriter.endEntity("/Iznos_12");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_13");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_3")));
						xmlwriter.endEntity("/Iznos_13");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_14");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_1_4")));
						xmlwriter.endEntity("/Iznos_14");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_15 uses the computed iznos_1_5, the sum of 1.1 to 1.4, which is not
					// clamped. A negative sum is therefore written as it is.
					if (iznos_1_5 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_15");
						xmlwriter.writeText(""+iznos_1_5);
						xmlwriter.endEntity("/Iznos_15");
						xmlwriter.writeText("\r\n");
					}
					// The value is clamped at zero before rounding, so a negative IZNOS_1_6 omits
					// the element rather than writing a negative.
					if (Math.round(Math.max(pom_kartica.getDoubleAtCol("IZNOS_1_6"),0)) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_16");
						xmlwriter.writeText(""+Math.round(Math.max(pom_kartica.getDoubleAtCol("IZNOS_1_6"),0)));
						xmlwriter.endEntity("/Iznos_16");
						xmlwriter.writeText("\r\n");
					}
					// Same clamp-then-round as Iznos_16: -20.0 gives 0 and no element, while 20.6
					// gives 21.
					if (Math.round(Math.max(pom_kartica.getDoubleAtCol("IZNOS_1_7"),0)) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_17");
						xmlwriter.writeText(""+Math.round(Math.max(pom_kartica.getDoubleAtCol("IZNOS_1_7"),0)));
						xmlwriter.endEntity("/Iznos_17");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV1");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					// POPDV2 follows the same pattern: raw rounded columns for 2.1 to 2.4 and 2.6,
					// the clamped iznos_2_5 subtotal, and a clamped 2.7.
					xmlwriter.writeEntity("POPDV2");
					xmlwriter.writeText("\r\n");
					
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_21");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_1")));
						xmlwriter.endEntity("/Iznos_21");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_22");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_2")));
						xmlwriter.endEntity("/Iznos_22");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_23");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_3")));
						xmlwriter.endEntity("/Iznos_23");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_24");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_4")));
						xmlwriter.endEntity("/Iznos_24");
						xmlwriter.writeText("\r\n");
					}
					if (iznos_2_5 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_25");
						xmlwriter.writeText(""+iznos_2_5);
						xmlwriter.endEntity("/Iznos_25");
						xmlwriter.writeText("\r\n");
					}
					// 2.6 is written unclamped, unlike 2.7 just after it, so a negative 2.6 sum
					// appears with its sign.
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_26");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_2_6")));
						xmlwriter.endEntity("/Iznos_26");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(Math.max(pom_kartica.getDoubleAtCol("IZNOS_2_7"),0)) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_27");
						xmlwriter.writeText(""+Math.round(Math.max(pom_kartica.getDoubleAtCol("IZNOS_2_7"),0)));
						xmlwriter.endEntity("/Iznos_27");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV2");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("POPDV3");
					xmlwriter.writeText("\r\n");
					// Element suffixes in POPDV3: the last digit 1 is the OSNOVICAO base, 2 is
					// PDVO, 3 is OSNOVICAP and 4 is PDVP. For example, Iznos_333 is OSNOVICAP_3_3.
					// For 3.3 and 3.4 only the 1 and 3 elements exist.
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_311");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_1")));
						xmlwriter.endEntity("/Iznos_311");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_312");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3_1")));
						xmlwriter.endEntity("/Iznos_312");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_313");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_1")));
						xmlwriter.endEntity("/Iznos_313");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_314");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3_1")));
						xmlwriter.endEntity("/Iznos_314");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_321");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_2")));
						xmlwriter.endEntity("/Iznos_321");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_322");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3_2")));
						xmlwriter.endEntity("/Iznos_322");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_323");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_2")));
						xmlwriter.endEntity("/Iznos_323");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_324");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3_2")));
						xmlwriter.endEntity("/Iznos_324");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_331");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_3")));
						xmlwriter.endEntity("/Iznos_331");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_333");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_3")));
						xmlwriter.endEntity("/Iznos_333");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_341");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_4")));
						xmlwriter.endEntity("/Iznos_341");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_343");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_4")));
						xmlwriter.endEntity("/Iznos_343");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_351");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_5")));
						xmlwriter.endEntity("/Iznos_351");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_352");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3_5")));
						xmlwriter.endEntity("/Iznos_352");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_353");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_5")));
						xmlwriter.endEntity("/Iznos_353");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_354");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3_5")));
						xmlwriter.endEntity("/Iznos_354");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_361");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_6")));
						xmlwriter.endEntity("/Iznos_361");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_362");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3_6")));
						xmlwriter.endEntity("/Iznos_362");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_363");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_6")));
						xmlwriter.endEntity("/Iznos_363");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_364");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3_6")));
						xmlwriter.endEntity("/Iznos_364");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_371");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_7")));
						xmlwriter.endEntity("/Iznos_371");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_372");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3_7")));
						xmlwriter.endEntity("/Iznos_372");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_373");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_7")));
						xmlwriter.endEntity("/Iznos_373");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_374");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3_7")));
						xmlwriter.endEntity("/Iznos_374");
						xmlwriter.writeText("\r\n");
					}
					// The 3.8 elements use the Java subtotals computed above. The base totals were
					// clamped and the PDV totals were not, so Iznos_382 and Iznos_384 can be
					// negative while Iznos_381 and Iznos_383 cannot.
					if (osnovicao_3_8 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_381");
						xmlwriter.writeText(""+osnovicao_3_8);
						xmlwriter.endEntity("/Iznos_381");
						xmlwriter.writeText("\r\n");
					}
					if (pdvo_3_8 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_382");
						xmlwriter.writeText(""+pdvo_3_8);
						xmlwriter.endEntity("/Iznos_382");
						xmlwriter.writeText("\r\n");
					}
					if (osnovicap_3_8 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_383");
						xmlwriter.writeText(""+osnovicap_3_8);
						xmlwriter.endEntity("/Iznos_383");
						xmlwriter.writeText("\r\n");
					}
					if (pdvp_3_8 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_384");
						xmlwriter.writeText(""+pdvp_3_8);
						xmlwriter.endEntity("/Iznos_384");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_9")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_391");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_3_9")));
						xmlwriter.endEntity("/Iznos_391");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3_9")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_392");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3_9")));
						xmlwriter.endEntity("/Iznos_392");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_9")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_393");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_3_9")));
						xmlwriter.endEntity("/Iznos_393");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3_9")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_394");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3_9")));
						xmlwriter.endEntity("/Iznos_394");
						xmlwriter.writeText("\r\n");
					}
					// Section 3.10 has only the tax elements 3102 and 3104, with no base elements.
					if (pdvo_3_10 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3102");
						xmlwriter.writeText(""+pdvo_3_10);
						xmlwriter.endEntity("/Iznos_3102");
						xmlwriter.writeText("\r\n");
					}
					if (pdvp_3_10 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3104");
						xmlwriter.writeText(""+pdvp_3_10);
						xmlwriter.endEntity("/Iznos_3104");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV3");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("POPDV3a");
					xmlwriter.writeText("\r\n");
					// In POPDV3a the last digit 1 is PDVO and 2 is PDVP; there are no base
					// elements.
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a11");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_1")));
						xmlwriter.endEntity("/Iznos_3a11");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a12");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_1")));
						xmlwriter.endEntity("/Iznos_3a12");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a21");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_2")));
						xmlwriter.endEntity("/Iznos_3a21");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a22");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_2")));
						xmlwriter.endEntity("/Iznos_3a22");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a31");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_3")));
						xmlwriter.endEntity("/Iznos_3a31");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a32");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_3")));
						xmlwriter.endEntity("/Iznos_3a32");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a41");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_4")));
						xmlwriter.endEntity("/Iznos_3a41");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a42");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_4")));
						xmlwriter.endEntity("/Iznos_3a42");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a51");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_5")));
						xmlwriter.endEntity("/Iznos_3a51");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a52");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_5")));
						xmlwriter.endEntity("/Iznos_3a52");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a61");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_6")));
						xmlwriter.endEntity("/Iznos_3a61");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a62");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_6")));
						xmlwriter.endEntity("/Iznos_3a62");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_3a71 and Iznos_3a72 carry the unclamped 3a.1 to 3a.6 totals, and
					// Iznos_3a91 and Iznos_3a92 below add 3a.8 to them.
					if (pdvo_3a_7 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a71");
						xmlwriter.writeText(""+pdvo_3a_7);
						xmlwriter.endEntity("/Iznos_3a71");
						xmlwriter.writeText("\r\n");
					}
					if (pdvp_3a_7 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a72");
						xmlwriter.writeText(""+pdvp_3a_7);
						xmlwriter.endEntity("/Iznos_3a72");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_8")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a81");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_3A_8")));
						xmlwriter.endEntity("/Iznos_3a81");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_8")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a82");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_3A_8")));
						xmlwriter.endEntity("/Iznos_3a82");
						xmlwriter.writeText("\r\n");
					}
					if (pdvo_3a_9 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a91");
						xmlwriter.writeText(""+pdvo_3a_9);
						xmlwriter.endEntity("/Iznos_3a91");
						xmlwriter.writeText("\r\n");
					}
					if (pdvp_3a_9 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_3a92");
						xmlwriter.writeText(""+pdvp_3a_9);
						xmlwriter.endEntity("/Iznos_3a92");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV3a");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					// POPDV4 writes only columns finished in SQL. No Java subtotal is computed for
					// this section, so any change to its arithmetic belongs in the outer select.
					xmlwriter.writeEntity("POPDV4");
					xmlwriter.writeText("\r\n");
					// OSNOVICAO_4_1_1 arrives from the outer select already clamped at zero, so
					// this element is never negative. OSNOVICAO_4_1_2 below is a plain sum and can
					// be negative.
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_1_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4111");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_1_1")));
						xmlwriter.endEntity("/Iznos_4111");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_1_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4121");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_1_2")));
						xmlwriter.endEntity("/Iznos_4121");
						xmlwriter.writeText("\r\n");
					}
					// OSNOVICAO_4_1_3, PDVO_4_1_4 and the 4_2_3/4_2_4 columns are computed in SQL
					// (see 199), not in Java.
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_1_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4131");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_1_3")));
						xmlwriter.endEntity("/Iznos_4131");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_4_1_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4142");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_4_1_4")));
						xmlwriter.endEntity("/Iznos_4142");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_2_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4211");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_2_1")));
						xmlwriter.endEntity("/Iznos_4211");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_4_2_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4212");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_4_2_1")));
						xmlwriter.endEntity("/Iznos_4212");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_2_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4221");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_2_2")));
						xmlwriter.endEntity("/Iznos_4221");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_4_2_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4222");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_4_2_2")));
						xmlwriter.endEntity("/Iznos_4222");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_2_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4231");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_4_2_3")));
						xmlwriter.endEntity("/Iznos_4231");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_4_2_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4232");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_4_2_3")));
						xmlwriter.endEntity("/Iznos_4232");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_4243 and Iznos_4244 carry PDVO_4_2_4 and PDVP_4_2_4. Each is 0, and
					// therefore omitted, unless the 4.2.1 sum exceeds the 4.2.2 sum.
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_4_2_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4243");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_4_2_4")));
						xmlwriter.endEntity("/Iznos_4243");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_4_2_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_4244");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_4_2_4")));
						xmlwriter.endEntity("/Iznos_4244");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV4");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					// POPDV5 writes only the Java totals iznos_5_1 to iznos_5_7 computed above,
					// each omitted when it is 0.
					xmlwriter.writeEntity("POPDV5");
					xmlwriter.writeText("\r\n");
					if (iznos_5_1 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_51");
						xmlwriter.writeText(""+iznos_5_1);
						xmlwriter.endEntity("/Iznos_51");
						xmlwriter.writeText("\r\n");
					}
					if (iznos_5_2 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_52");
						xmlwriter.writeText(""+iznos_5_2);
						xmlwriter.endEntity("/Iznos_52");
						xmlwriter.writeText("\r\n");
					}
					// When written, Iznos_53 carries the same number as Iznos_52, since iznos_5_3
					// equals iznos_5_2.
					if (iznos_5_3 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_53");
						xmlwriter.writeText(""+iznos_5_3);
						xmlwriter.endEntity("/Iznos_53");
						xmlwriter.writeText("\r\n");
					}
					if (iznos_5_4 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_54");
						xmlwriter.writeText(""+iznos_5_4);
						xmlwriter.endEntity("/Iznos_54");
						xmlwriter.writeText("\r\n");
					}
					if (iznos_5_5 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_55");
						xmlwriter.writeText(""+iznos_5_5);
						xmlwriter.endEntity("/Iznos_55");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_56 adds the section 1 and section 2 subtotals to the 5_1 and 5_4
					// bases, so changes in POPDV1 or POPDV2 also change this section.
					if (iznos_5_6 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_56");
						xmlwriter.writeText(""+iznos_5_6);
						xmlwriter.endEntity("/Iznos_56");
						xmlwriter.writeText("\r\n");
					}
					if (iznos_5_7 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_57");
						xmlwriter.writeText(""+iznos_5_7);
						xmlwriter.endEntity("/Iznos_57");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV5");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("POPDV6");
					xmlwriter.writeText("\r\n");
					// Iznos_61 is OSNOVINO18 + OSNOVINO8 from the kuf 6.1 rows, written unclamped.
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_6_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_61");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_6_1")));
						xmlwriter.endEntity("/Iznos_61");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_6211");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_1")));
						xmlwriter.endEntity("/Iznos_6211");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_6212");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_1")));
						xmlwriter.endEntity("/Iznos_6212");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_6221");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_2")));
						xmlwriter.endEntity("/Iznos_6221");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_6222");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_2")));
						xmlwriter.endEntity("/Iznos_6222");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_6231");
						// The test uses the unclamped value, but the clamped value is written.
						// Example: -50 passes the test and writes an element containing 0.
						xmlwriter.writeText(""+Math.round(Math.max(pom_kartica.getDoubleAtCol("OSNOVICAO_6_2_3"),0)));
						xmlwriter.endEntity("/Iznos_6231");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_6232");
						xmlwriter.writeText(""+Math.round(Math.max(pom_kartica.getDoubleAtCol("OSNOVICAP_6_2_3"),0)));
						xmlwriter.endEntity("/Iznos_6232");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_63 is the clamped iznos_6_3, so it can be 0 and omitted even when
					// individual 6.2 elements above are present.
					if (iznos_6_3 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_63");
						xmlwriter.writeText(""+iznos_6_3);
						xmlwriter.endEntity("/Iznos_63");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("POREZ_6_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_64");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("POREZ_6_4")));
						xmlwriter.endEntity("/Iznos_64");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV6");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("POPDV7");
					xmlwriter.writeText("\r\n");
					// A negative IZNOS_7_1 omits Iznos_711 entirely, because both the test and the
					// written value use the clamped amount.
					if (Math.round(Math.max((pom_kartica.getDoubleAtCol("IZNOS_7_1")),0)) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_711");
						xmlwriter.writeText(""+Math.round(Math.max((pom_kartica.getDoubleAtCol("IZNOS_7_1")),0)));
						xmlwriter.endEntity("/Iznos_711");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_721 is IZNOS_7_2. That column enters no total in this method, so it
					// affects only this element.
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_7_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_721");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_7_2")));
						xmlwriter.endEntity("/Iznos_721");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_732 reads the column the outer select named POREZ_7_3, which is the
					// summed POREZ_7_2 values.
					if (Math.round(pom_kartica.getDoubleAtCol("POREZ_7_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_732");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("POREZ_7_3")));
						xmlwriter.endEntity("/Iznos_732");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_742 equals Iznos_732 when POREZ_7_2 exceeds POREZ_7_1, and is
					// otherwise 0 and omitted. The same value is also written as Iznos_9a2.
					if (Math.round(pom_kartica.getDoubleAtCol("POREZ_7_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_742");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("POREZ_7_4")));
						xmlwriter.endEntity("/Iznos_742");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV7");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					xmlwriter.writeEntity("POPDV8");
					xmlwriter.writeText("\r\n");
					// POPDV8 covers 8a, 8b, 8v, 8g, 8d and 8e in that order. Each group lists its
					// raw columns and then its subtotals. The 8a.7, 8b.7 and 8g.6 columns, which
					// stay outside those subtotals, are written after them.
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a11");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_1")));
						xmlwriter.endEntity("/Iznos_8a11");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a12");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_1")));
						xmlwriter.endEntity("/Iznos_8a12");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a13");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_1")));
						xmlwriter.endEntity("/Iznos_8a13");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a14");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_1")));
						xmlwriter.endEntity("/Iznos_8a14");
						xmlwriter.writeText("\r\n");
					}
					// The split 8A row is added to 8A_2 before rounding for Iznos_8a21 to 8a24.
					// The same 8A amounts also enter 8a_6 and 8a_8.
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_2")+pom_kartica.getDoubleAtCol("OSNOVICAO_8A")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a21");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_2")+pom_kartica.getDoubleAtCol("OSNOVICAO_8A")));
						xmlwriter.endEntity("/Iznos_8a21");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_2")+pom_kartica.getDoubleAtCol("PDVO_8A")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a22");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_2")+pom_kartica.getDoubleAtCol("PDVO_8A")));
						xmlwriter.endEntity("/Iznos_8a22");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_2")+pom_kartica.getDoubleAtCol("OSNOVICAP_8A")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a23");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_2")+pom_kartica.getDoubleAtCol("OSNOVICAP_8A")));
						xmlwriter.endEntity("/Iznos_8a23");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_2")+pom_kartica.getDoubleAtCol("PDVP_8A")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a24");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_2")+pom_kartica.getDoubleAtCol("PDVP_8A")));
						xmlwriter.endEntity("/Iznos_8a24");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a31");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_3")));
						xmlwriter.endEntity("/Iznos_8a31");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a32");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_3")));
						xmlwriter.endEntity("/Iznos_8a32");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a33");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_3")));
						xmlwriter.endEntity("/Iznos_8a33");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a34");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_3")));
						xmlwriter.endEntity("/Iznos_8a34");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a41");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_4")));
						xmlwriter.endEntity("/Iznos_8a41");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a42");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_4")));
						xmlwriter.endEntity("/Iznos_8a42");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a43");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_4")));
						xmlwriter.endEntity("/Iznos_8a43");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a44");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_4")));
						xmlwriter.endEntity("/Iznos_8a44");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a51");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_5")));
						xmlwriter.endEntity("/Iznos_8a51");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a52");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_5")));
						xmlwriter.endEntity("/Iznos_8a52");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a53");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_5")));
						xmlwriter.endEntity("/Iznos_8a53");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a54");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_5")));
						xmlwriter.endEntity("/Iznos_8a54");
						xmlwriter.writeText("\r\n");
					}
					// At 8a.6 only base subtotals exist, as Iznos_8a61 and Iznos_8a63. The PDV
					// totals appear further on as Iznos_8a82 and Iznos_8a84.
					if (osnovicao_8a_6 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a61");
						xmlwriter.writeText(""+osnovicao_8a_6);
						xmlwriter.endEntity("/Iznos_8a61");
						xmlwriter.writeText("\r\n");
					}
					if (osnovicap_8a_6 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a63");
						xmlwriter.writeText(""+osnovicap_8a_6);
						xmlwriter.endEntity("/Iznos_8a63");
						xmlwriter.writeText("\r\n");
					}
					// 8a.7 comes after the 8a.6 subtotals because it is outside them. Its PDV
					// columns, however, are counted in the 8a.8 totals that follow.
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a71");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8A_7")));
						xmlwriter.endEntity("/Iznos_8a71");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a72");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVO_8A_7")));
						xmlwriter.endEntity("/Iznos_8a72");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a73");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8A_7")));
						xmlwriter.endEntity("/Iznos_8a73");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a74");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("PDVP_8A_7")));
						xmlwriter.endEntity("/Iznos_8a74");
						xmlwriter.writeText("\r\n");
					}
					// pdvo_8a_8 is not clamped, so Iznos_8a82 can be written as a negative number.
					if (pdvo_8a_8 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a82");
						xmlwriter.writeText(""+pdvo_8a_8);
						xmlwriter.endEntity("/Iznos_8a82");
						xmlwriter.writeText("\r\n");
					}
					if (pdvp_8a_8 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8a84");
						xmlwriter.writeText(""+pdvp_8a_8);
						xmlwriter.endEntity("/Iznos_8a84");
						xmlwriter.writeText("\r\n");
					}

					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b11");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_1")));
						xmlwriter.endEntity("/Iznos_8b11");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b12");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_1")));
						xmlwriter.endEntity("/Iznos_8b12");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b21");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_2")));
						xmlwriter.endEntity("/Iznos_8b21");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b22");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_2")));
						xmlwriter.endEntity("/Iznos_8b22");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b31");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_3")));
						xmlwriter.endEntity("/Iznos_8b31");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b32");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_3")));
						xmlwriter.endEntity("/Iznos_8b32");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b41");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_4")));
						xmlwriter.endEntity("/Iznos_8b41");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b42");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_4")));
						xmlwriter.endEntity("/Iznos_8b42");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b51");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_5")));
						xmlwriter.endEntity("/Iznos_8b51");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_5")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b52");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_5")));
						xmlwriter.endEntity("/Iznos_8b52");
						xmlwriter.writeText("\r\n");
					}
					// osnovicao_8b_6 is not clamped, so Iznos_8b61 can be negative, unlike
					// Iznos_8a61.
					if (osnovicao_8b_6 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b61");
						xmlwriter.writeText(""+osnovicao_8b_6);
						xmlwriter.endEntity("/Iznos_8b61");
						xmlwriter.writeText("\r\n");
					}
					if (osnovicap_8b_6 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b62");
						xmlwriter.writeText(""+osnovicap_8b_6);
						xmlwriter.endEntity("/Iznos_8b62");
						xmlwriter.writeText("\r\n");
					}
					// 8b.7 comes after the 8b.6 subtotals because it is left out of them.
					// POREZ_8B, which does cover 8b.7, has no element in this section and reaches
					// the file only through Iznos_9a3.
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b71");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8B_7")));
						xmlwriter.endEntity("/Iznos_8b71");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_7")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8b72");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8B_7")));
						xmlwriter.endEntity("/Iznos_8b72");
						xmlwriter.writeText("\r\n");
					}
					// Each 8v element is OSLOBNABAVKE + IZND_NE for its kuf row type, and
					// Iznos_8v4 is their clamped sum.
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8v1");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_1")));
						xmlwriter.endEntity("/Iznos_8v1");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8v2");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_2")));
						xmlwriter.endEntity("/Iznos_8v2");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8v3");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_8V_3")));
						xmlwriter.endEntity("/Iznos_8v3");
						xmlwriter.writeText("\r\n");
					}
					if (iznos_8v_4 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8v4");
						xmlwriter.writeText(""+iznos_8v_4);
						xmlwriter.endEntity("/Iznos_8v4");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g11");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_1")));
						xmlwriter.endEntity("/Iznos_8g11");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g12");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_1")));
						xmlwriter.endEntity("/Iznos_8g12");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g21");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_2")));
						xmlwriter.endEntity("/Iznos_8g21");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g22");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_2")));
						xmlwriter.endEntity("/Iznos_8g22");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g31");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_3")));
						xmlwriter.endEntity("/Iznos_8g31");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g32");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_3")));
						xmlwriter.endEntity("/Iznos_8g32");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g41");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_4")));
						xmlwriter.endEntity("/Iznos_8g41");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g42");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_4")));
						xmlwriter.endEntity("/Iznos_8g42");
						xmlwriter.writeText("\r\n");
					}
					if (osnovicao_8g_5 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g51");
						xmlwriter.writeText(""+osnovicao_8g_5);
						xmlwriter.endEntity("/Iznos_8g51");
						xmlwriter.writeText("\r\n");
					}
					if (osnovicap_8g_5 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g52");
						xmlwriter.writeText(""+osnovicap_8g_5);
						xmlwriter.endEntity("/Iznos_8g52");
						xmlwriter.writeText("\r\n");
					}
					// 8g.6 stands outside both Iznos_8g51/8g52 and Iznos_8dj, so it appears only
					// in these two elements.
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g61");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAO_8G_6")));
						xmlwriter.endEntity("/Iznos_8g61");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_6")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8g62");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("OSNOVICAP_8G_6")));
						xmlwriter.endEntity("/Iznos_8g62");
						xmlwriter.writeText("\r\n");
					}
					// The 8d columns enter Iznos_8dj directly, with no subtotal element of their
					// own.
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8d1");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_1")));
						xmlwriter.endEntity("/Iznos_8d1");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8d2");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_2")));
						xmlwriter.endEntity("/Iznos_8d2");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8d3");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_8D_3")));
						xmlwriter.endEntity("/Iznos_8d3");
						xmlwriter.writeText("\r\n");
					}
					// Example: 8a subtotals of 1000, 8b of 200, 8v of 0, 8g of 300 and 8d parts of
					// 100 give 1600, which also enters Iznos_9.
					if (iznos_8dj != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8dj");
						xmlwriter.writeText(""+iznos_8dj);
						xmlwriter.endEntity("/Iznos_8dj");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_8e1 covers 8a.1 to 8a.5 and 8a.7 as ULPDV + ULPDV1 - ULPDV_NE. The
					// split 8a row type is not part of it.
					if (Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8e1");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_1")));
						xmlwriter.endEntity("/Iznos_8e1");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_8e2 is the kif half's POREZ_8E_2, computed as PDV + PDV8 - PROMET over
					// the 3a row types.
					if (Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_2")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8e2");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_2")));
						xmlwriter.endEntity("/Iznos_8e2");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_3")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8e3");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_3")));
						xmlwriter.endEntity("/Iznos_8e3");
						xmlwriter.writeText("\r\n");
					}
					if (Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_4")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8e4");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("POREZ_8E_4")));
						xmlwriter.endEntity("/Iznos_8e4");
						xmlwriter.writeText("\r\n");
					}
					if (porez_8e_5 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8e5");
						xmlwriter.writeText(""+porez_8e_5);
						xmlwriter.endEntity("/Iznos_8e5");
						xmlwriter.writeText("\r\n");
					}
					// Since porez_8e_6 equals porez_8e_5, Iznos_8e6 is written exactly when
					// Iznos_8e5 is, and it holds the same number.
					if (porez_8e_6 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_8e6");
						xmlwriter.writeText(""+porez_8e_6);
						xmlwriter.endEntity("/Iznos_8e6");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV8");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					// POPDV9 has a single amount, the clamped sum of iznos_6_3, IZNOS_7_1 and
					// iznos_8dj.
					xmlwriter.writeEntity("POPDV9");
					xmlwriter.writeText("\r\n");
					if (iznos_9 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_9");
						xmlwriter.writeText(""+iznos_9);
						xmlwriter.endEntity("/Iznos_9");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV9");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					// POPDV9a lists three parts and their sum. Each part is tested for 0 on its
					// own, so the sum can appear without every part beside it.
					xmlwriter.writeEntity("POPDV9a");
					xmlwriter.writeText("\r\n");
					if (porez_9a_1 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_9a1");
						xmlwriter.writeText(""+porez_9a_1);
						xmlwriter.endEntity("/Iznos_9a1");
						xmlwriter.writeText("\r\n");
					}
					if (porez_9a_2 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_9a2");
						xmlwriter.writeText(""+porez_9a_2);
						xmlwriter.endEntity("/Iznos_9a2");
						xmlwriter.writeText("\r\n");
					}
					// Iznos_9a3 is porez_8e_6 plus POREZ_8B. Example: 300 and 150 give 450.
					if (porez_9a_3 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_9a3");
						xmlwriter.writeText(""+porez_9a_3);
						xmlwriter.endEntity("/Iznos_9a3");
						xmlwriter.writeText("\r\n");
					}
					if (porez_9a_4 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_9a4");
						xmlwriter.writeText(""+porez_9a_4);
						xmlwriter.endEntity("/Iznos_9a4");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV9a");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					// POPDV10 holds iznos_5_7 minus porez_9a_4 and is omitted only when the two
					// are equal.
					xmlwriter.writeEntity("POPDV10");
					xmlwriter.writeText("\r\n");
					if (porez_10 != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_10");
						xmlwriter.writeText(""+porez_10);
						xmlwriter.endEntity("/Iznos_10");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV10");
					xmlwriter.writeText("\r\n");
					
					xmlwriter.writeText("\t\t\t");
					// IZNOS_11_1 comes from kif rows with PDV_DOD 11.1, the row type the temp
					// table query leaves out, so it appears only in POPDV11.
					xmlwriter.writeEntity("POPDV11");
					xmlwriter.writeText("\r\n");
					if (Math.round(pom_kartica.getDoubleAtCol("IZNOS_11_1")) != 0) {
						xmlwriter.writeText("\t\t\t\t");
						xmlwriter.writeEntity("Iznos_111");
						xmlwriter.writeText(""+Math.round(pom_kartica.getDoubleAtCol("IZNOS_11_1")));
						xmlwriter.endEntity("/Iznos_111");
						xmlwriter.writeText("\r\n");
					}
					xmlwriter.writeText("\t\t\t");
					xmlwriter.endEntity("/POPDV11");
					xmlwriter.writeText("\r\n");

					
					// The closing order mirrors the opening: obracuni, then envelopa, then the
					// root, each preceded by its own indentation text.
					xmlwriter.writeText("\t\t");
					xmlwriter.endEntity("/obracuni");
					xmlwriter.writeText("\r\n");
					xmlwriter.writeText("\t");
					xmlwriter.endEntity("/envelopa");
					xmlwriter.writeText("\r\n");
					xmlwriter.endEntity("/ns1:EPPPDV");
					
					// Closing a StringWriter has no effect on its buffer, so writer.toString()
					// still returns the whole document after this call.
					xmlwriter.close();
			        // println adds a line separator after the closing root element.
			        out.println(writer.toString());
					out.flush();
			        out.close();
				} catch (Exception e) {
					// Any exception while building or writing lands here and prints its stack
					// trace. The completion notice at 2204 still follows.
					SwingUtil.prikaziNeispravanUnos(this, "Prenos nije završen, pokušajte ponovo!");
					// After the failure message, focus goes back to the warehouse code as it does
					// after a successful export.
					SwingUtil.setFocusTo(txtSifras, true);
					e.printStackTrace();
				}
			}
			// Shown on every path past the location check, including when no row was read and when
			// writing failed.
			SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
			SwingUtil.setFocusTo(txtSifras, true);
		}
	}

	/**
	 * Reads the entered values from the screen fields.
	 */
	public void saEkrana() {
		// TextUtil.nullIfEmpty turns an empty location into null, which the check at 511 relies
		// on.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
		// Text that is not a number gives 0. For sifras and sifram, 0 means no warehouse or month
		// filter.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Same parse as sifras: 12 gives 12, and blank text gives 0, which removes the MESECID
		// condition from all four query halves.
		sifram = NumberUtil.strToIntDef(txtSifram.getText().trim(), 0);
		// Stored as null when blank, like lokacija. printPressed passes it on without a check,
		// both to the report map and to the OJ element.
		regcentarnatpis = TextUtil.nullIfEmpty(txtRegcentarNatpis.getText().trim());
		// Util.strToDate parses the trimmed text of each date field. unosIspravanDo treats a null
		// datumOd or datumDo as a missing date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		poslatido = Util.strToDate(txtPoslatiDo.getText().trim());
	}

	/**
	 * Validates the input up to the given control.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// Validation runs field by field and returns true once the checks for the fields before
		// aControl have passed. For txtSifras it returns before saEkrana, so the fields are not
		// refreshed.
		if (aControl == txtSifras) return true;
		
		// From here on the instance fields reflect the screen, so the checks below test the parsed
		// values, not the raw field text.
		saEkrana();
		
		// A non-zero warehouse code needs a non-empty label field; a code of 0 means all
		// warehouses.
		if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
			// An empty caption with a non-zero code gets the same message as a missing code, and
			// focus returns to the code field.
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno uneti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Keeps sklaid in step with the entered code; it is 0 when the code is 0 or not found.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifras);
		// This lookup runs before the early returns for txtSifram and txtDatumOd, so leaving
		// either of those fields also refreshes sklaid.
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		// Leaving the month or start-date field needs only the warehouse check. The month code
		// itself is not validated at any point in this method.
		if (aControl == txtSifram) return true;
		if (aControl == txtDatumOd) return true;
		
		// A start date that did not parse counts as missing, because saEkrana stores the strToDate
		// result directly.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno uneti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) return true;
		
		// Reached for every control past txtDatumDo, including the report buttons that pass
		// themselves as aControl.
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno uneti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Only a start date strictly after the end date is rejected, so a one-day period with
		// equal dates passes.
		if (datumOd.after(datumDo)) {
			// Example: a start on the 15th and an end on the 1st of the same month fail here,
			// while equal start and end dates pass.
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;

		}
		
		// Nothing after this point checks poslatido or the regional centre label, so both may
		// still be null.
		if (aControl == txtPoslatiDo) return true;
		// Both remaining early returns and the final statement give true, so every call that gets
		// past the date order check succeeds.
		if (aControl == txtRegcentarNatpis) return true;
		return true;
	}
}
