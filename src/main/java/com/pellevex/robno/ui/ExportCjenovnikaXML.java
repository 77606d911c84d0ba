/*
 * Exports customer price rows to prenosCenovnika.xml in a chosen folder, or first lists the
 * matching komt rows in a table, filtered by company and an optional DATUM_U range. printPressed
 * handles all three actions: the folder icon fills txtLokacija, while the two buttons read the
 * fields via unosIspravanDo and saEkrana and then run their query into the shared pom_kartica. The
 * export query applies no CJENOVNIK filter and also selects K.OT_CEN as Vpo. Each row becomes one
 * KomitentiCijene element under NewDataSet.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class ExportCjenovnikaXML extends IzvjestajMrezaFrame
{

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtLokacija, txtDatumOd, txtDatumDo;

	/**
	 * Null after saEkrana means a blank location, which printPressed rejects with a warning.
	 */
	private String lokacija = "";

	/**
	 * Each date that is not null adds one placeholder and one parameter, in the order datumOd,
	 * then datumDo.
	 */
	private Date datumOd = null, datumDo = null;

	/**
	 * Shared by both branches: the list query and the export query each replace it.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	
	private JProgressBar progressBar;

	public ExportCjenovnikaXML(Application aApp)
	{
		super(aApp);
		setTitle("Export cjenovnika za komitente u XML fajlove");
		tblSpisak.setModel(pom_kartica);
		pack();

		SwingUtil.setFocusTo(txtDatumOd, true);
	}

	@Override
	protected void initComponents()
	{
		tblSpisak = getTable2(750, 400);

		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

	}

	/**
	 * Fills lokacija, datumOd and datumDo from the trimmed field text; printPressed uses only
	 * these copies, not the fields.
	 */
	public void saEkrana()
	{
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());

		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}

	/**
	 * Returns true on every path; its effect is to run saEkrana unless the control is txtDatumOd.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		if (aControl == txtDatumOd)
			return true;
		saEkrana();
		if (aControl == txtDatumDo)
			return true;
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		progressBar.setValue(1);
		// The icon button's report is "izbor"; the chosen path is stored with forward slashes and
		// the method returns without querying.
		if (aReport.equalsIgnoreCase("izbor"))
		{
			IzborFajlaDialog ifd = new IzborFajlaDialog(
					application.getMainFrame(), lokacija, true);
			if (ifd.execute())
			{
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtDatumOd, true);
			}
			return;
		}

		if (!unosIspravanDo(aControl))
			return;
		progressBar.setValue(10);
		String putanja = lokacija;
		// Requires saEkrana to have run, since the blank-to-null conversion happens there.
		if (lokacija == null)
		{
			JOptionPane.showMessageDialog(this,
					"Unesite lokaciju USB-a.",
					"Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}

		if (aName.equalsIgnoreCase("Prikaz podataka"))
		{
			ArrayList<Object> params = new ArrayList<Object>();

			// The company code always binds the first placeholder, SIFRAP = ?.
			params.add(new Integer(Procedure.sifra_preduzeca));// sifrap
			// preduzeca
			if (datumOd != null)
				params.add(new java.sql.Date(datumOd.getTime()));
			if (datumDo != null)
				params.add(new java.sql.Date(datumDo.getTime()));

			// Optional date clauses follow SIFRAP in the same order as the parameters; CAST to
			// DATE makes the bounds inclusive whole days.
			String SQL_LIST = "SELECT K.SIFRA,K.NAZIV AS KOMITENT,K.TEL AS TELEFON,K.ADRESA,K.DATUM_U  "
					+ "FROM komt AS K  WHERE K.SIFRAP = ? AND K.IDCEN "
					+ (datumOd != null ? " AND CAST(K.DATUM_U AS DATE) >= ?" : "")
					+ (datumDo != null ? " AND CAST(K.DATUM_U AS DATE) <= ?" : "")
					+ " ORDER BY K.SIFRA,K.DATUM_U DESC ";
			pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
			// Rebinds the new cursor to tblSpisak and applies its column sizes.
			configureTable();

			progressBar.setValue(80);

		}
		if (aName.equalsIgnoreCase("Prenos podataka"))
		{
			ArrayList<Object> params_XML = new ArrayList<Object>();
			params_XML = new ArrayList<Object>();
			params_XML.add(new Integer(Procedure.sifra_preduzeca));// sifrap
																	// preduzeca
			if (datumOd != null)
				params_XML.add(new java.sql.Date(datumOd.getTime()));
			if (datumDo != null)
				params_XML.add(new java.sql.Date(datumDo.getTime()));

			// No CK column is tested in WHERE, so a komt row with no matching CK or U row still
			// comes back, with those joined columns NULL. Vpo is the one extra element compared
			// with the CJENOVNIK=2 export.
			String sql = "SELECT CK.RBR AS RB, "
					+ "(K.SIFRA) as IDKomitenta,CK.MASAOD AS MasaOd, "
					+ "CK.MASADO AS MasaDo, CK.CIJENA AS Cena, "
					+ "U.OTKUP AS Otkup,U.IZNOSNAPLATEOTKUPADO AS NaplataOtkupaDo,"
					+ "(U.CENAOTKUPA) as CenaOtkupa,U.PROCENATNAPLATEOTKUPA AS ProcenatNaplateOtkupa, "
					+ "U.OSIGURANJE AS Osiguranje,U.OSIGURANJEPROCENAT AS OsiguranjeProcenat, "
					+ "U.VOD AS VremenskiOdrDostava,U.VODPROCENAT AS VodProcenat, "
					+ "U.TENDER AS Tender,U.CENATENDERA AS CenaTendera, "
					+ "K.SMSIZNOS AS SMSIznos,  U.POVRAT AS Povrat,U.POVRATPROCENAT AS PovratProcenat,"
					+ "U.DGL AS DodatakNaGorivo,U.DGLIZNOS AS DglIznos,"
					+ "U.UBRZANADOSTAVA AS UbrzanaDostava ,U.UBRZANADOSTAVACENA AS UbrzanaDostavaCena, "
					+ "K.OT_CEN AS Vpo, K.ELEKTRONSKIPOTPIS AS ElektronskiPotpis "
					+ " FROM komt AS K  LEFT OUTER JOIN cenovnik_komitenti AS CK ON K.IDCEN=CK.BROJCJENOVNIKA "
					+ "LEFT OUTER JOIN ugovorene_cijene AS U ON K.ID=U.KOMTID "
					+ "WHERE K.SIFRAP = ? AND K.IDCEN<>0"
					+ (datumOd != null ? " AND CAST(K.DATUM_U AS DATE) >= ?" : "")
					+ (datumDo != null ? " AND CAST(K.DATUM_U AS DATE) <= ?" : "")
					+ " ORDER BY K.SIFRA,CK.RBR,K.DATUM_U ";
			pom_kartica = DataCollector.vratiKursorZa(sql, params_XML);

			progressBar.setValue(100);

			// An empty result writes no file and shows no notice.
			if (pom_kartica.getRowCount() > 0)
			{
				String filename = new File(lokacija
						+ "/prenosCenovnika.xml")
						.getAbsolutePath();
				SystemOut.println("filename---" + filename);
				try
				{
					Writer writer = new StringWriter();
					XmlWriter xmlwriter = new XmlWriter(writer);
					// The file is opened in UTF-8 before the document is built, but it receives
					// the buffered text only at the end.
					PrintWriter out = TextPrinter.createPrintWriter(filename,
							"UTF-8");

					// INIT XML dokumenta header---------------------------

					xmlwriter.writeEntity("?xml");
					xmlwriter.writeAttribute("version", "1.0");
					xmlwriter.writeAttribute("standalone", "yes");
					xmlwriter.endEntity("?");
					xmlwriter.writeText("\n");

					xmlwriter.writeEntity("NewDataSet");
					xmlwriter.writeText("\n");
					String kolona = "";

					for (int i = 0; i < pom_kartica.getRowCount(); i++)
					{
						xmlwriter.writeEntity("KomitentiCijene");
						xmlwriter.writeText("\n");
						for (int j = 0; j < pom_kartica.getColumnCount(); j++)
						{
							// Element names come from the query aliases, so renaming an alias
							// changes the XML tag.
							kolona = pom_kartica.getColumnName(j);
							xmlwriter.writeEntity(kolona);
							// empty values are written as a single space
							xmlwriter
									.writeText(pom_kartica.getStringAtCol(
											i, kolona).length() == 0 ? " "
											: pom_kartica.getStringAtCol(i,
													kolona));
							xmlwriter.endEntity();
							xmlwriter.writeText("\n");

						}
						xmlwriter.endEntity();
						xmlwriter.writeText("\n");

					}
					xmlwriter.endEntity();
					xmlwriter.close();
					SystemOut.println(writer.toString());
					// The file receives the whole buffered document in one write, followed by a
					// line terminator.
					out.println(writer.toString());
					out.flush();
					out.close();
					SwingUtil
							.prikaziObavjestenje(this, "Export podataka je završen!");
				} catch (Exception e)
				{
					SwingUtil.prikaziObavjestenje(this,
							"Prenos nije završen, pokušajte ponovo!");
					SwingUtil.setFocusTo(txtDatumOd, true);
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	@SuppressWarnings("static-access")
	protected void configureTable()
	{
		// The empty branch leaves the previous model bound when the cursor has no columns.
		if (pom_kartica.getColumnCount() == 0)
			;
		else
		{
			tblSpisak.setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 10, 40, 60);
			SwingUtil.setColumn(tblSpisak, "KOMITENT", 100, 180, 250);
			SwingUtil.setColumn(tblSpisak, "TELEFON", 30, 50, 70);
			SwingUtil.setColumn(tblSpisak, "ADRESA", 45, 75, 180);
			SwingUtil.setColumn(tblSpisak, "DATUM_U", 30, 220, 450);

		}
		super.configureTable();
	}

	@Override
	protected void layoutComponentsWest(Container aContainer)
	{

	}

	@Override
	protected void layoutComponentsEast(Container aContainer)
	{
		// These names are the aName values that printPressed compares case-insensitively.
		JPanel content = createGridPane(2, 0);
		content.add(createButton(new DoAction(this, "Prikaz podataka", "")));
		content.add(createButton(new DoAction(this, "Prenos podataka", "")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content = createGridPane(4, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// The default folder comes from Opcije.lprenos whenever this layout is built.
		txtLokacija.setText(Opcije.lprenos);
		row.add(createButton(new IconDoAction(this, "", "izbor",
				"osnova/open16.png")));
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
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		progressBar = new JProgressBar();
		Dimension size = progressBar.getPreferredSize();
		// Scales the default size by Procedure.fw and fh and then adds a fixed 600 wide and 5
		// high.
		progressBar.setPreferredSize(new Dimension((int) (size.width * Procedure.fw+600),
				(int) (size.height * Procedure.fh+5)));
		progressBar.setIndeterminate(false);
		progressBar.setVisible(true);
		row.add(progressBar);
		content.add(row);
		aContainer.add(content);
	}

}
