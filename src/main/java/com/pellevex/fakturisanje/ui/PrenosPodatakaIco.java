/*
 * Collects an output location, a warehouse code and a date range, and exports that warehouse's
 * invoice totals for the period as a zipped CSV. Field values reach the fields below only through
 * saEkrana, which unosIspravanDo calls before checking them. printPressed handles both buttons:
 * "izbor" opens a file chooser, and any other report validates the input, refills the
 * prenos.pr_fakt staging table, writes it to pr_fakt.csv in the archive folder, then zips that
 * folder to the chosen location plus ".zip".
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame whose north area holds the inputs and whose south area holds the single export
 * button.
 */
public class PrenosPodatakaIco extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;
	
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	
	private JTextField txtDatumOd;
	
	private JTextField txtDatumDo;

	/**
	 * Working copies of the inputs, overwritten on every saEkrana call.
	 */
	private String lokacija = "";
	private int sifras = 0;
	private java.util.Date datumOd = null;
	private java.util.Date datumDo = null;
	
	/**
	 * Create the frame.
	 */
	public PrenosPodatakaIco(Application aApp) {
		super(aApp);
		setTitle("Prenos podataka");
		pack();
		// Focus starts on the warehouse code rather than the location, since the location comes
		// prefilled from the options.
		SwingUtil.setFocusTo(txtSifras, true);
	}
	
	@Override
	protected void initComponents() {
		
		// Lokacija
		
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		
		// Sifra skladista
		
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		// Datum od-do
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		
		JPanel content = createGridPane(3, 1);
		
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		
		// Prefills the location from the stored options each time the layout is built.
		txtLokacija.setText(Opcije.lprenos);
		
		// The "izbor" report name routes this button to the file-chooser branch of printPressed.
		row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
		
		content.add(row);
		
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		
		content.add(row);
		
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		
		row.add(txtDatumOd);
		
		row.add(SwingUtil.createJLabel("do :"));
		
		row.add(txtDatumDo);
		
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {

		JPanel content = createGridPane(1,1);
		
		// Any report name other than "izbor" runs the full export path in printPressed.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-USB", "usb")));
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}
	
	@Override
	public void saEkrana() {

		// A blank or non-numeric code becomes 0, which unosIspravanDo then rejects as missing.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Leaving the warehouse field itself is never blocked; checks run only for the controls
		// after it.
		if (aControl == txtSifras)
			return true;

		saEkrana();
		//Validacija
		
		//sifra skladista
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);

			return false;
		}
		// An empty caption beside a nonzero code is taken to mean that no warehouse was found for
		// that code.
		if (txtSifrasNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			txtSifras.requestFocusInWindow();
			return false;
		}
		// Checks stop at the control being left, so leaving the start date only verifies the
		// warehouse, while the export button runs every check.
		if (aControl == txtDatumOd)
			return true;
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);

			return false;
		}

		if (aControl == txtDatumDo)
			return true;
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);

			return false;
		}
		// Equal dates pass, because only a start date strictly after the end date is rejected.
		if(datumOd.after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if(aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija);
			if(ifd.execute()) {
				// Backslashes become forward slashes, so C:\data\out is stored as C:/data/out.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtSifras, true);
			}
			return;
		}
		if (!unosIspravanDo(aControl))
			return;
		// printPressed treats a null location as missing input.
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
        // If no warehouse row matches, the id falls back to 0 and the query below filters on that
        // value.
        boolean result = !rs.isEmpty();
        int sklaid = result ? rs.getIntAtCol("ID") : 0;
        
        // Emptying the staging table first keeps earlier runs' rows out of the CSV.
        DataDoCode.izvrsiKod("delete from prenos.pr_fakt");
        
        // MySQL refuses to write SELECT INTO OUTFILE over an existing file, so the previous CSV is
        // removed first.
        File file = new File(Opcije.arhiva + "pr_fakt.csv");
        if(file.exists()) {
        	file.delete();
        }
		
	
		// Parameter order must match the three placeholders in the query: warehouse id, start
		// date, end date.
		ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(sklaid);
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		
		// Produces one row per warehouse and document number, with the value, tax and base columns
		// summed over that document's lines.
		String sql = "SELECT (999-936) as SIFRAP,S.SIFRA,K.SIFRA,F.BRDOK as DOK,F.RBR,F.DATUM, SUM(F.VRED) as IZND,SUM(F.IZNOSPOR) as IZPDV,SUM(F.VRED_POR) as IZNMALD, K.NAZIV,K.ADRESA,K.IDENTBROJ,K.PDV,K.ENTITET,(F.RBR-F.RBR) as POMNULA "
					+"FROM fakt AS F "
					+" LEFT OUTER JOIN skla as S ON F.SKLAID=S.ID "
					+" LEFT OUTER JOIN komt as K ON F.KOMTID=K.ID "
					+" WHERE F.SKLAID = ? "
					+" AND F.DATUM >= ? "
					+" AND F.DATUM <= ? "
					+" GROUP BY F.SKLAID,F.BRDOK";
		
		// A false result from the insert is reported to the user as having nothing to transfer.
		if(!DataDoCode.izvrsiKod("INSERT INTO prenos.pr_fakt " + sql, params)) {
			SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}
		
		// Writes comma-separated, quote-enclosed fields, one row per line, into the archive
		// folder.
		DataDoCode.izvrsiKod("SELECT * INTO OUTFILE '"+Opcije.arhiva 
						+ "pr_fakt.csv' FIELDS TERMINATED BY ',' OPTIONALLY ENCLOSED BY '\"'"
						+ "LINES TERMINATED BY '\\n' FROM prenos.pr_fakt ");
		
		// The location is used as a base name, so "C:/out/fakt" produces "C:/out/fakt.zip", and an
		// existing file of that name is replaced.
		file = new File(lokacija + ".zip");
		if(file.exists()) {
			file.delete();
		}
		
		String filename = file.getAbsolutePath();
		
		// Zips from the archive folder, where pr_fakt.csv was just written, into the absolute path
		// built above.
		ZipDirectory.zipDir(Opcije.arhiva, filename, "csv");
	}
}
