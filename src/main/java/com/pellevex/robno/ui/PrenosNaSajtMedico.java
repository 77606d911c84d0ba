/*
 * Exports the stock articles of one chosen warehouse to a text file, one fixed-width line per
 * article. The user enters a warehouse code, which focus listeners check and resolve to a name
 * from SKLA, and an output path, which the "izbor" button can fill from a file chooser. Any other
 * action validates the input, finds the warehouse's ID and then queries articles with their stock,
 * price and tax percent. It writes each row in UTF-8 as '$'-separated fields. saEkrana copies the
 * field values into sifras and lokacija, and every check reads those fields rather than the text
 * boxes.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrenosNaSajtMedico extends ServisFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * sifras is the parsed warehouse code, 0 when the field is blank or not numeric; sklaid is the
	 * ID of the matching skla row, 0 when none was found.
	 */
	private int sifras = 0, sklaid=0;
	/**
	 * Output file path; saEkrana sets it to null when the field is empty, and the export refuses
	 * to run in that case.
	 */
	private String lokacija = "";

	private JTextField txtSifras, txtSifrasNatpis, txtLokacija;

	public PrenosNaSajtMedico(Application aApp) {
		super(aApp);

		setTitle("Prenos podataka");

		pack();
		SwingUtil.setFocusTo(txtSifras, true);

	}


	protected void initComponents() {

		txtLokacija =  SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);

		// On focus loss this listener looks up NAZIV in SKLA by SIFRA and writes it into
		// txtSifrasNatpis; unosIspravanDo treats an empty name as an unknown code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));

	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	/**
	 * Leaving txtSifras itself always passes so focus can move freely. Any other control re-reads
	 * the screen and rejects a code of 0 or a code whose name lookup stayed empty, putting focus
	 * back on the code field.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras)
			return true;

		saEkrana();

		if (sifras==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		else  if (txtSifrasNatpis.getText().length()==0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}


		return true;
	}


	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos", "usb")));

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);

		content.add(row);

		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// The location field is prefilled from Opcije.lprenos each time this layout runs.
		txtLokacija.setText(Opcije.lprenos);
		row.add(createButton(new IconDoAction(this, "",  "izbor","osnova/open16.png")));
		content.add(row);

		aContainer.add(content);
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric text gives 0, for example "12" becomes 12 and "" becomes 0.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}
	public void naEkran() {
	}

	@Override
	public boolean citanje() {
		return false;
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Opens the chooser at the current location, turns backslashes into forward slashes and
		// appends "ART-ZP.TXT" directly with no separator, so "C:\exp\" becomes
		// "C:/exp/ART-ZP.TXT".
		if (aReport.equalsIgnoreCase("izbor")) {
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(), lokacija, true);
			if (ifd.execute()) {
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/")+"ART-ZP.TXT");
				SwingUtil.setFocusTo(txtSifras, true);
			}
			return;
		}

		// For any control other than txtSifras, unosIspravanDo also runs saEkrana, so lokacija is
		// current for the null check below.
		if (!unosIspravanDo(aControl))
			return;
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		// Restricts the skla lookup to the current company and the entered code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();
		sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);

		// LAGER is KOLUL minus KOLIZ minus KOLREZ. The price and percent are multiplied by 100 so
		// they can be written without a decimal point. The WHERE on L.SKLAID keeps only articles
		// that have a lager row for this warehouse and ZASTUPNICKI_PROGRAM 'D'.
		String sql = "SELECT N.SIFRA, N.NAZIV, COALESCE(NN.OPIS1 ,'') AS OPIS1, K.NAZIV AS PROIZVODJAC, N.JM, (L.KOLUL - L.KOLIZ - L.KOLREZ) AS LAGER," + " " +
				" (C.PRODCENA * 100) AS PRODCENA, (P.PROCENAT * 100) AS PROCENAT" + " " +
				"FROM nomen AS N " +
				" LEFT OUTER JOIN porez AS P ON N.POREZID = P.ID " +
				" LEFT OUTER JOIN nomenopis AS NN ON N.ID = NN.NOMENID " +
				" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID = K.ID " +
				" LEFT OUTER JOIN lager AS L ON N.ID = L.NOMENID " +
				" LEFT OUTER JOIN cenovnik AS C ON C.NOMENID = N.ID AND C.SKLAID = L.SKLAID " +
				" WHERE L.SKLAID = ? AND N.ZASTUPNICKI_PROGRAM = 'D'" + " ";
		// Drops rows with zero stock, and the output is ordered by article code.
		String sqlpom = "HAVING LAGER <> 0"+" ";
		String sortiraj="ORDER BY SIFRA";
			rs = DataCollector.vratiKursorZa(sql+sqlpom+sortiraj, params);

			PrintWriter writer;
			try {
				// This constructor creates the file or truncates an existing one.
				writer = new PrintWriter(lokacija, "UTF-8");

				// one fixed-width record per article, fields separated by '$'
				for(int i=0;i<rs.getRowCount();i++){

					// Widths are SIFRA 6 (zero-padded left), NAZIV 30, OPIS1 68, PROIZVODJAC 40,
					// JM 3 (upper-cased), LAGER 8, PRODCENA 10 and PROCENAT 5. The substring calls
					// cut longer values to the width. replace(".0","") strips the decimal part of
					// whole values, so a price of 12.5 becomes 1250.0, then "1250", then
					// "0000001250".
					writer.println( 						
							TextUtil.padLeft(rs.getStringAtCol(i, "SIFRA"),6, "0") +
							"$" +
							TextUtil.padRight(rs.getStringAtCol(i, "NAZIV"),30, " ").substring(0, 30) +
							"$" +
							TextUtil.padRight(rs.getStringAtCol(i, "OPIS1"),68, " ").substring(0, 68) +
							"$" +
							TextUtil.padRight(rs.getStringAtCol(i, "PROIZVODJAC"),40, " ").substring(0, 40) +
							"$" +
							TextUtil.padRight(rs.getStringAtCol(i, "JM").toUpperCase(),3," ").substring(0, 3) +
							"$" +
							TextUtil.padLeft(
									rs.getStringAtCol(i, "LAGER").replace(".0","")
									,8,"0").substring(0, 8) +	
							"$" +   
							TextUtil.padLeft(
									rs.getStringAtCol(i, "PRODCENA").replace(".0","")
									,10,"0").substring(0, 10) 	+ 
							"$" +   
							TextUtil.padLeft(
									rs.getStringAtCol(i, "PROCENAT").replace(".0","")
									,5,"0").substring(0, 5) +
							"$"	
							);
				}

				// PrintWriter swallows IOExceptions, so checkError after close is the only sign of
				// a failed write. Throwing here routes that failure to the error dialog and skips
				// the success message.
				writer.close();
				if (writer.checkError())
					throw new IOException("Greška pri upisu u fajl.");
			} catch (Exception e) {
				System.err.println(e.getMessage());
				JOptionPane.showMessageDialog(this, "Prenos nije uspio: " + e.getMessage(), "Greška", JOptionPane.ERROR_MESSAGE);
				return;
			}

			SwingUtil.prikaziInformaciju(this, "Prenos završen!");	

	}
}
