/*
 * Collects a warehouse code, a change type and a date range, checks them, and runs a report over
 * rows of the kuf table joined to komt and skla. initComponents builds the input fields with their
 * listeners, and the layout hooks place three input rows on the west and one print button on the
 * east. printPressed first runs unosIspravanDo for the whole form; that method reads the screen
 * into fields through saEkrana and resolves the warehouse ID. printPressed then opens a print
 * dialog and, if it is confirmed, builds a parameterized query whose bind values are added in the
 * same order as its optional clauses. The fields sifras, vrprom, datumOd, datumDo and sklaid are
 * shared state, refreshed on every validation.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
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
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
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
import javax.swing.SwingConstants;

public class IzvKnjigeDobavljaca extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras, txtSifrasNatpis;
	private JTextField txtVrprom, txtVrpromNatpis;
	private JTextField txtDatumOd, txtDatumDo;

	/**
	 * ID of the skla row matching the company and sifras, or 0 when no row matches; both
	 * unosIspravanDo and printPressed overwrite it.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	/**
	 * After saEkrana this is null when the field is blank, not the empty string it starts as.
	 */
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;

	public IzvKnjigeDobavljaca(Application aApp) {
		super(aApp);
		setTitle("Izvještaji inodobavljača");
		pack();
	}

	protected void initComponents() {
		txtSifras 			= SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis 		= SwingUtil.createReadOnlyTextField(200);
		// Validation treats an empty caption field as a warehouse code that was not recognized.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtVrprom 			= SwingUtil.createSelectAllTextField(25, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis 		= SwingUtil.createReadOnlyTextField(210);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "vrsta", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtDatumOd 			= SwingUtil.createSelectAllTextField(72, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo 			= SwingUtil.createSelectAllTextField(72, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Izvještaj KUFA-ino dob",
				"Kuf_ino_dobavljaci")));
		aContainer.add(content);
	}
	
	protected void layoutComponentsNorth(Container aContainer) {
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}	
	
	public void printPressed(Component aControl, String aName, String aReport) {
		SystemOut.println("PRINT !");
		
		// The print button is none of the text fields, so no early return in unosIspravanDo
		// applies and every check runs.
		if (!unosIspravanDo(aControl)) return;
		SystemOut.println("PRINT OK");
		
		// Repeats the skla lookup so sklaid matches the values just validated; an unknown or zero
		// code leaves it 0.
		dodajUslov("SIFRAP",    Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",    sifras);
		CursorTableModel rs = readTab("skla");
		boolean sklaExists = !rs.isEmpty();
		sklaid = sklaExists? rs.getIntAtCol("ID") : 0;
				
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		if (sd.execute()) {			
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
	        ArrayList<Object> params = new ArrayList<Object>();
	        params.add(Integer.valueOf(Procedure.sifra_preduzeca));
	        // Bind values must follow the order of the ? marks: company, optional warehouse,
	        // optional change type, then both dates. For example, with sifras 0 and vrprom "KI"
	        // the list is [company, "KI", from, to], and the query has exactly four markers.
	        if (sifras != 0) {
	            params.add(new Integer(sklaid));
	        }
	        // A full validation rejects anything but "KI", including null, so this branch is taken
	        // after any successful check.
	        if (vrprom != null) {
	            params.add(vrprom);
	        }
	        // Validation guarantees both dates are non-null here; they are converted to
	        // java.sql.Date for binding.
	        params.add(new java.sql.Date(datumOd.getTime()));
	        params.add(new java.sql.Date(datumDo.getTime()));
	        String sql = "select KU.REDBROJ,KU.RACUN,KU.DATUM,K.SIFRA SIFRAK,K.NAZIV KOMT_NAZ, "
	            + "K.IDENTBROJ JIBKUPCA,KU.IZND,KU.IZNDPDV,KU.PAUSAL,KU.ULPDV,"
	            + "KU.ULPDV_DA,KU.ULPDV_NE, KU.IZND_NE,KU.IZND_POLJ,KU.IZND_OS "
	            + "from kuf as KU  LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID "
	            + "LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID "
	            + "where KU.SIFRAP = ? " + (sifras != 0 ? " and S.ID = ? " : "")
	            + (vrprom != null ? " AND KU.VRSTA = ? " : "") + " AND KU.DATUM between ? and ? "
	            + " ORDER BY KU.REDBROJ ";
	        new PokreniReport(aReport, sql, params, paramsMap, application,
	                  sd.naStampac, sd.stampacOpciono);
	        
		}
	}
		
	public void saEkrana() {
		// Blank or non-numeric input becomes 0, which means no warehouse filter.
		sifras 	= NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom 	= TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}
	
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse field skips all reading and checks.
		if (aControl == txtSifras) return true;
		saEkrana();

		if ((sifras != 0) && (txtSifrasNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		dodajUslov("SIFRAP",    Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",    sifras);
		CursorTableModel rs = readTab("skla");
		boolean sklaExists = !rs.isEmpty();
		sklaid = sklaExists ? rs.getIntAtCol("ID") : 0;
		
		// Leaving the change-type field overwrites its text with "KI" and accepts it, although
		// vrprom still holds the value read before the overwrite.
		if (aControl == txtVrprom) {
			txtVrprom.setText("KI");
			return true;
		}
		
		if ((vrprom != null) && (txtVrpromNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		// equalsIgnoreCase also returns false for null, so a blank change type is rejected here
		// too; "ki" in any case passes.
		if (!"KI".equalsIgnoreCase(vrprom)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrste promjene KI za knjigu faktura inodobavljača!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		// Each date field returns as soon as the checks up to it pass, so leaving the from-date
		// field does not require a to-date.
		if (aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// after is strict, so equal dates pass and produce a one-day range in the BETWEEN clause.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}
}
